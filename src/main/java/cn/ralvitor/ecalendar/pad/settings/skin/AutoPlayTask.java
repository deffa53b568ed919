/*
 * Runnable that asks the owner's fragment for the next skin page. It does so only while local
 * skins have not been scanned and the current page is below the total.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

class AutoPlayTask implements Runnable {

    final AutoPlayHolder owner;

    AutoPlayTask(AutoPlayHolder o) {
        owner = o;
    }

    @Override
    public void run() {
        if (!owner.fragment.localScanned
                && (owner.fragment.pageInfo.getPage() < owner.fragment.pageInfo.getTotal())) {
            owner.fragment.loadSkinPage( (owner.fragment.pageInfo.getPage() + 1));
        }
    }
}
