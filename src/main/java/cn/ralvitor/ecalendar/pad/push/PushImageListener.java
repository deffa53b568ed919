package cn.ralvitor.ecalendar.pad.push;

import cn.ralvitor.eloader.image.ImageLoader;
import net.rentarex.RequestError;

/**
 * Shows the push of a PushImageTask once its large icon is loaded, or without one when the load
 * fails.
 */
class PushImageListener implements ImageLoader.ImageLoadListener {
    final PushImageTask task;

    PushImageListener(PushImageTask task) {
        this.task = task;
    }

    @Override
    public void onImageLoaded(ImageLoader.LoadedImage image, boolean immediate) {
        show(image == null ? null : image.getBitmap());
    }

    @Override
    public void onLoadError(RequestError error) {
        show(null);
    }

    private void show(android.graphics.Bitmap largeIcon) {
        PushNotifier.showNotification(task.context, PushNotifier.getNotifyId(task.context, task.msgkind, task.link), task.alert, task.msg,
                task.cityKey, task.requestType, task.showType, task.link, task.clientid, task.msgkind, task.code_m, largeIcon, task.ph_data);
    }
}
