/*
 * Shows a record's image and audio attachments as square cells in a five-column grid, with cell
 * sizes computed from the screen width when the view is constructed. setAttachments filters and
 * reorders the given list, stores it and refreshes the inner adapter. The adapter picks a holder
 * layout for each item's type, and each holder passes taps on its image or delete button to the
 * AttachmentListener set through setListener. setModifiabled shows or hides the delete buttons by
 * rebinding every cell.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class RecordAttachmentView extends RecyclerView {

    /**
     * Kept so the adapter can inflate cell layouts.
     */
    private Context context;
    GridLayoutManager layoutManager;

    /**
     * Cell edge in pixels: one fifth of the screen width minus the horizontal padding. imageSize
     * and deleteSize are derived from it.
     */
    private int itemSize;
    private int imageSize;
    private int deleteSize;

    /**
     * While true, bound image and audio cells show their delete button.
     */
    private boolean modifiable;

    /**
     * The list the adapter reads. It stays null until setAttachments gets a non-empty list, and
     * getItemCount reports zero items while it is null.
     */
    private List<MediaItem> attachments;

    private RecordAdapter adapter;

    private AttachmentListener listener;

    /**
     * For null or empty input this only hides the view and returns, so any previously stored list
     * stays in place while hidden. Otherwise it edits the caller's list in place, dropping null
     * items and types other than 1 or 2, then stores that same list object.
     */
    public void setAttachments(List<MediaItem> attachments) {
        if (attachments == null || attachments.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int audioIndex = -1;
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                MediaItem item = attachments.get(i);
                // type 1: image, type 2: audio; anything else is dropped
                if (item != null && (item.type == 2 || item.type == 1)) {
                    if (item.type == 2) {
                        // This is overwritten for each audio item, so with several only the last
                        // one found moves to the front. For example, types [1,2a,1,2b] become
                        // [2b,1,2a,1].
                        audioIndex = i;
                    }
                } else {
                    attachments.remove(i);
                    // Steps back so the element that shifted into slot i after the removal is
                    // checked too. Without it, the second of two adjacent dropped items would be
                    // skipped.
                    i--;
                }
            }
        }
        // the audio attachment is always shown first
        if (audioIndex != -1) {
            MediaItem audio = attachments.get(audioIndex);
            attachments.remove(audioIndex);
            attachments.add(0, audio);
        }
        this.attachments = attachments;
        adapter.notifyDataSetChanged();
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Skips the refresh when the value is unchanged. Otherwise it rebinds every cell so that each
     * bind re-reads modifiable for its delete button.
     */
    public void setModifiabled(boolean modifiabled) {
        if (modifiable == modifiabled) {
            return;
        }
        this.modifiable = modifiabled;
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from every constructor. If AppConfig.screenWidth is 1080 and dip2px scales by a
     * density of 3, padding is 27px and itemSize is (1080-54)/5 = 205. That is not below 60dp
     * (180px), so deleteSize is 18dp = 54px, and imageSize is 205-36 = 169.
     */
    private void initView(Context context) {
        this.context = context;
        int padding = ViewUtils.dip2px(context, 9.0F);
        // Only the left and right padding are replaced; top and bottom keep their current values.
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        itemSize = (AppConfig.screenWidth - padding * 2) / 5;
        if (itemSize < ViewUtils.dip2px(context, 60.0F)) {
            deleteSize = ViewUtils.dip2px(context, 16.0F);
        } else {
            deleteSize = ViewUtils.dip2px(context, 18.0F);
        }
        imageSize = itemSize - ViewUtils.dip2px(context, 12.0F);
        // Five spans match the divisor used for itemSize, so five cells fill a row.
        layoutManager = new AttachmentGridLayoutManager(this, context, 5);
        setLayoutManager(layoutManager);
        // attachments is still null here, which getItemCount turns into zero items until
        // setAttachments runs.
        adapter = new RecordAdapter();
        setAdapter(adapter);
    }

    public RecordAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public RecordAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each callback receives the item bound to the tapped holder at the time of the tap.
     */
    public interface AttachmentListener {
        void onDeleteClick(MediaItem item);

        void onItemClick(MediaItem item);

        void onAddClick();
    }

    private class RecordAdapter extends Adapter<RecordAdapter.AttachmentHolder> {

        /**
         * The view type is the layout resource id itself, so it is passed straight to inflate. Any
         * other id throws.
         */
        @Override
        public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (viewType) {
                case R.layout.item_attachment_image:
                    return new ImageHolder(inflater.inflate(viewType, parent, false));
                case R.layout.item_attachment_audio:
                    return new AudioHolder(inflater.inflate(viewType, parent, false));
                case R.layout.item_attachment_add:
                    return new AddHolder(inflater.inflate(viewType, parent, false));
                default:
                    throw new IllegalArgumentException("没有与该布局对应的ViewHolder。layout: " + viewType);
            }
        }

        @Override
        public void onBindViewHolder(AttachmentHolder holder, int position) {
            MediaItem item = null;
            // For a position outside the list, item stays null and is still passed to bind.
            if (position >= 0 && position < attachments.size()) {
                item = attachments.get(position);
            }
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return attachments == null ? 0 : attachments.size();
        }

        @Override
        public int getItemViewType(int position) {
            // type 1 is an image, everything else is shown as audio
            if (attachments.get(position).type != 1) {
                return R.layout.item_attachment_audio;
            } else {
                return R.layout.item_attachment_image;
            }
        }

        /**
         * Base for all cells; onBindViewHolder calls bind on every (re)bind with the item at that
         * position.
         */
        abstract class AttachmentHolder extends RecyclerView.ViewHolder {
            public AttachmentHolder(View itemView) {
                super(itemView);
            }

            abstract void bind(MediaItem item);
        }

        private class ImageHolder extends AttachmentHolder implements View.OnClickListener {

            private RelativeLayout container;
            private ETNetworkImageView imageView;
            private View deleteButton;
            private MediaItem item;

            /**
             * Overrides the inflated sizes: the root cell becomes itemSize square, the image
             * imageSize and the delete button deleteSize. The casts need rl_root to be the cell's
             * root inside the RecyclerView and the image and button to sit in a RelativeLayout.
             */
            public ImageHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_root);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.height = itemSize;
                layoutParams.width = itemSize;
                imageView = (ETNetworkImageView) itemView.findViewById(R.id.iv_image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.height = imageSize;
                params.width = imageSize;
                imageView.setOnClickListener(this);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
                params2.height = deleteSize;
                params2.width = deleteSize;
                deleteButton.setOnClickListener(this);
            }

            @Override
            public void bind(MediaItem item) {
                // Stored so that clicks report the item currently bound, since holders are reused
                // across positions.
                this.item = item;
                imageView.loadImage(item.path, -1);
                deleteButton.setVisibility(modifiable ? VISIBLE : GONE);
            }

            /**
             * Both callbacks are skipped while no listener is set.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_delete:
                        if (listener != null) {
                            listener.onDeleteClick(item);
                        }
                        break;
                    case R.id.iv_image:
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                        break;
                }
            }
        }

        private class AudioHolder extends AttachmentHolder implements View.OnClickListener {

            private RelativeLayout container;
            private ETNetworkImageView imageView;
            private View deleteButton;
            private TextView durationView;
            private MediaItem item;

            /**
             * Sized like the image cell, and also looks up the text view that shows the duration.
             */
            public AudioHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_root);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.height = itemSize;
                layoutParams.width = itemSize;
                imageView = (ETNetworkImageView) itemView.findViewById(R.id.iv_image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.height = imageSize;
                params.width = imageSize;
                imageView.setOnClickListener(this);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
                params2.height = deleteSize;
                params2.width = deleteSize;
                deleteButton.setOnClickListener(this);
                durationView = (TextView) itemView.findViewById(R.id.audio_duration_view);
            }

            @Override
            public void bind(MediaItem item) {
                this.item = item;
                deleteButton.setVisibility(modifiable ? VISIBLE : GONE);
                // length is split as seconds, so 125 gives minute 2 and second 5, shown as
                // "02:05". Minutes are not wrapped into hours, so 3700 shows "61:40".
                int duration = item.length;
                int second = duration % 60;
                int minute = duration / 60;
                durationView.setText(String.format("%02d:%02d", minute, second));
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_delete:
                        if (listener != null) {
                            listener.onDeleteClick(item);
                        }
                        break;
                    case R.id.iv_image:
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                        break;
                }
            }
        }

        private class AddHolder extends AttachmentHolder implements View.OnClickListener {

            private RelativeLayout container;
            private ETNetworkImageView imageView;

            /**
             * Has no delete button; the only tap target is the image, which triggers onAddClick.
             */
            public AddHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_root);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.height = itemSize;
                layoutParams.width = itemSize;
                imageView = (ETNetworkImageView) itemView.findViewById(R.id.iv_image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.height = imageSize;
                params.width = imageSize;
                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }

            @Override
            void bind(MediaItem item) {

            }
        }
    }
}
