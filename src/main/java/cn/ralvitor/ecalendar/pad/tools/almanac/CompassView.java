/*
 * Draws a rotatable compass dial with up to five named icons placed in eight direction slots, plus
 * a needle and a level bubble that stay fixed to the screen. setData parses "name—direction"
 * strings into entries and counts them per slot. onDraw then rotates the canvas by the dial
 * rotation, draws the dial, and draws each non-empty slot's icons at its point on the ring.
 * setDialRotation and setNeedleAngle update the angles from outside and redraw. selectByName swaps
 * icons between their normal and selected bitmaps, and recycleBitmaps frees every bitmap when the
 * view is done.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class CompassView extends ImageView {
    // Entry entity
    private class CompassEntry {
        String name;
        int iconRes;
        /**
         * Decoded again by loadBitmap whenever iconRes changes, through either the constructor or
         * setIconRes.
         */
        Bitmap bitmap;
        boolean selected = false;
        /**
         * Slot 0 to 7, running clockwise from the top of the dial in 45° steps.
         */
        int direction;

        CompassEntry(String name, int iconRes, int direction) {
            this.name = name;
            this.iconRes = iconRes;
            this.direction = direction;
            loadBitmap();
        }

        void setIconRes(int res) {
            this.iconRes = res;
            loadBitmap();
        }

        void loadBitmap() {
            bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        }
    }

    /**
     * Icons are indexed in the order addEntry uses for the names, 0 to 4. selectByName finds
     * each entry's index in these arrays from its current icon.
     */
    public final int[] normalIcons = new int[]{R.drawable.img_round_small_cai_normal,
            R.drawable.img_round_small_xi_normal, R.drawable.img_round_small_fu_normal,
            R.drawable.img_round_small_yang_normal, R.drawable.img_round_small_yin_normal,};

    /**
     * Selected counterparts of normalIcons at the same indexes, so an index found in either array
     * picks the matching icon in the other.
     */
    public final int[] selectedIcons = new int[]{R.drawable.img_round_small_cai_selected,
            R.drawable.img_round_small_xi_selected, R.drawable.img_round_small_fu_selected,
            R.drawable.img_round_small_yang_selected, R.drawable.img_round_small_yin_selected,};
    private Bitmap selectedBitmap;
    private Bitmap levelBitmap;
    private Bitmap needleBitmap;
    private ArrayList<CompassEntry> entries = new ArrayList<>();
    /**
     * Entry count per slot, refreshed by getSizeInEveryPos after each parse; onDraw skips any slot
     * whose count is zero.
     */
    private int[] countPerDirection = new int[8];
    private int iconWidth;
    private int iconHeight;
    /**
     * Spacing between neighbouring icons in one slot; because it is negative, the icons overlap
     * slightly.
     */
    private int iconGap;
    /**
     * Horizontal and vertical offset from the centre to a diagonal slot, computed in initBitmaps.
     */
    private int ringRadius;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int levelSize;
    /**
     * Pixel offsets of the level bubble from the view centre, set by setNeedleAngle.
     */
    private int needleX;
    private int needleY;
    private int needleLength;


    /**
     * Dial rotation in degrees, applied around the view centre; positive values turn clockwise on
     * screen.
     */
    private float rotation = 0f;
    private Context context;

    /**
     * Width and height are passed in rather than taken from layout, because initBitmaps sizes
     * every bitmap and offset from them during construction.
     */
    public CompassView(Context context, int width, int height) {
        super(context);
        this.context = context;
        viewWidth = width;
        viewHeight = height;
        initBitmaps();
    }

    private void initBitmaps() {
        iconWidth = ViewUtils.dip2px(context, 28f);
        iconHeight = ViewUtils.dip2px(context, 28f);
        iconGap = ViewUtils.dip2px(context, -3f);
        Bitmap unscale = BitmapFactory.decodeResource(getResources(), R.drawable.img_round);
        // The dial is scaled to the view width less one icon height and drawn half an icon in from
        // the top-left. In a square view this leaves half an icon of margin on each side for the
        // ring icons. With a 400 px view and 56 px icons, scaleSize is 344.
        int scaleSize = viewWidth - iconHeight;
        selectedBitmap = Bitmap.createScaledBitmap(unscale, scaleSize, scaleSize, true);
        // Integer division happens before the multiply: 344 / 4 = 86, and 86 × √2 ≈ 121.
        // Offsetting a diagonal slot by 121 px on both axes puts it about 171 px from the centre.
        // The cardinal slots of a square 400 px view sit 172 px out, so all eight slots lie on one
        // circle.
        ringRadius = (int) (scaleSize / 4 * Math.sqrt(2));
        levelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_level);
        levelSize = ViewUtils.dip2px(context, 10f);
        // With scaleSize 344, (int) 75.68 = 75, halved to 37, less 5 dp in pixels. The result caps
        // how far the bubble can move from the centre.
        needleLength = (int) (scaleSize * 0.22) / 2 - ViewUtils.dip2px(context, 5f);

        Bitmap unscaledNeedle = BitmapFactory.decodeResource(getResources(), R.drawable.img_needle);
        // The needle is scaled to the same square as the dial, so both share one top-left corner
        // in onDraw. The unscaled copy is recycled because only the scaled one is kept.
        needleBitmap = Bitmap.createScaledBitmap(unscaledNeedle, scaleSize, scaleSize, true);
        unscaledNeedle.recycle();
    }

    /**
     * Scans all entries once for each slot. It must run after entries change, since onDraw reads
     * only these counts to decide which slots to draw.
     */
    private void getSizeInEveryPos() {
        for (int i = 0; i < 8; i++) {
            int count = 0;
            for (CompassEntry entry : entries) {
                if (entry.direction == i)
                    count++;
            }
            countPerDirection[i] = count;
        }
    }

    /**
     * Every entry whose name equals the argument becomes selected and all others revert, so a null
     * or unknown name clears the selection. The icon index is taken from the entry's current icon,
     * which may be either normal or selected; that is why iconIndexOf searches both arrays.
     */
    public void selectByName(String name) {
        CompassEntry ce = null;
        for (int i = 0; i < entries.size(); i++) {
            ce = entries.get(i);
            ce.selected = TextUtils.equals(ce.name, name);
            int k = iconIndexOf(ce.iconRes);
            entries.get(i).setIconRes(ce.selected ? selectedIcons[k] : normalIcons[k]);
        }
        invalidate();
    }

    /**
     * Returns 0 when iconRes is in neither array, so such an entry would take the first pair of
     * icons.
     */
    private int iconIndexOf(int iconRes) {
        for (int j = 0; j < normalIcons.length; j++) {
            if (normalIcons[j] == iconRes || selectedIcons[j] == iconRes)
                return j;
        }
        return 0;
    }

    /**
     * Canvas transforms accumulate, so the steps run in a fixed order. The dial is drawn rotated.
     * The rotation is then undone to draw the needle fixed to the screen. It is reapplied so the
     * slots turn with the dial, and finally undone again for the level bubble.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);
        canvas.drawBitmap(selectedBitmap, iconHeight / 2, iconHeight / 2, null);
        canvas.rotate(-rotation, viewWidth / 2, viewHeight / 2);
        canvas.drawBitmap(needleBitmap, iconHeight / 2, iconHeight / 2, null);
        canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);

        // Slots run clockwise from the top in 45° steps. Cardinal slots sit half an icon in from
        // an edge, and diagonal slots sit ringRadius from the centre on both axes. Each slot's
        // angle lines its icons up along the ring.
        if (countPerDirection[0] > 0)
            drawEntries(canvas, getEntriesAt(0), viewWidth / 2, iconHeight / 2, 0f);
        if (countPerDirection[1] > 0)
            drawEntries(canvas, getEntriesAt(1), viewWidth / 2 + ringRadius, viewHeight / 2 - ringRadius, 45f);
        if (countPerDirection[2] > 0)
            drawEntries(canvas, getEntriesAt(2), viewWidth - iconHeight / 2, viewHeight / 2, 90f);
        if (countPerDirection[3] > 0)
            drawEntries(canvas, getEntriesAt(3), viewWidth / 2 + ringRadius, viewHeight / 2 + ringRadius, 135f);
        if (countPerDirection[4] > 0)
            drawEntries(canvas, getEntriesAt(4), viewWidth / 2, viewHeight - iconHeight / 2, 180f);
        if (countPerDirection[5] > 0)
            drawEntries(canvas, getEntriesAt(5), viewWidth / 2 - ringRadius, viewHeight / 2 + ringRadius, 225f);
        if (countPerDirection[6] > 0)
            drawEntries(canvas, getEntriesAt(6), iconHeight / 2, viewHeight / 2, 270f);
        if (countPerDirection[7] > 0)
            drawEntries(canvas, getEntriesAt(7), viewWidth / 2 - ringRadius, viewHeight / 2 - ringRadius, 315f);

        canvas.rotate(-rotation, viewWidth / 2, viewHeight / 2);
        // The bubble is centred on the view centre shifted by needleX and needleY. It is drawn
        // outside the dial rotation, so it moves with tilt rather than with the dial.
        canvas.drawBitmap(levelBitmap, viewWidth / 2 + needleX - levelSize / 2,
                viewHeight / 2 + needleY - levelSize / 2, null);
    }

    /**
     * A null array keeps the current entries; any other array replaces all of them.
     */
    public void setData(String[] data) {
        if (data == null)
            return;
        parseEntries(data);
        invalidate();
    }

    /**
     * After this call the bitmap fields are null or recycled, so it belongs at the end of the
     * view's life; any later onDraw would hand them to the canvas.
     */
    public void recycleBitmaps() {
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (needleBitmap != null) {
            needleBitmap.recycle();
            needleBitmap = null;
        }
        if (levelBitmap != null) {
            levelBitmap.recycle();
            levelBitmap = null;
        }
        Bitmap tempBitmap;
        for (CompassEntry entry : entries) {
            tempBitmap = entry.bitmap;
            if (tempBitmap != null) {
                tempBitmap.recycle();
                entry.bitmap = null;
            }
        }
    }

    private void parseEntries(String[] data) {
        String[] tempData;
        String name;
        String direction;
        int len = data.length;
        entries.clear();
        for (int i = 0; i < len; i++) {
            // Each string must hold a name and a direction joined by an em dash. If there is no
            // text after the dash, tempData[1] throws. Directions outside the eight strings below
            // are dropped.
            tempData = data[i].split("—");
            direction = tempData[1];
            name = tempData[0];
            if (direction.equals("正北")) {
                // The eight direction strings map to slots 0 to 7 in the same clockwise order that
                // onDraw uses.
                addEntry(name, 0);
            } else if (direction.equals("东北")) {
                addEntry(name, 1);
            } else if (direction.equals("正东")) {
                addEntry(name, 2);
            } else if (direction.equals("东南")) {
                addEntry(name, 3);
            } else if (direction.equals("正南")) {
                addEntry(name, 4);
            } else if (direction.equals("西南")) {
                addEntry(name, 5);
            } else if (direction.equals("正西")) {
                addEntry(name, 6);
            } else if (direction.equals("西北")) {
                addEntry(name, 7);
            }
        }
        // The counts are refreshed here; without this, onDraw would keep drawing the previous slot
        // layout.
        getSizeInEveryPos();
    }

    /**
     * If a name appears more than once, the last match wins, and an unknown name returns an empty
     * string. The strings returned are the same ones parseEntries accepts.
     */
    public String getDirectionOf(String name) {
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (TextUtils.equals(name, entries.get(i).name)) {
                index = entries.get(i).direction;
            }
        }
        if (index == 0) {
            return "正北";
        } else if (index == 1) {
            return "东北";
        } else if (index == 2) {
            return "正东";
        } else if (index == 3) {
            return "东南";
        } else if (index == 4) {
            return "正南";
        } else if (index == 5) {
            return "西南";
        } else if (index == 6) {
            return "正西";
        } else if (index == 7) {
            return "西北";
        }
        return "";
    }

    private void addEntry(String name, int direction) {
        // Empty names and any names other than the five below are dropped. Each name gets a fixed
        // index into normalIcons, which iconIndexOf relies on when selectByName swaps icons.
        if (TextUtils.isEmpty(name))
            return;
        if (TextUtils.equals("财神", name)) {
            entries.add(new CompassEntry(name, normalIcons[0], direction));
        } else if (TextUtils.equals("喜神", name)) {
            entries.add(new CompassEntry(name, normalIcons[1], direction));

        } else if (TextUtils.equals("福神", name)) {
            entries.add(new CompassEntry(name, normalIcons[2], direction));
        } else if (TextUtils.equals("阳贵", name)) {
            entries.add(new CompassEntry(name, normalIcons[3], direction));
        } else if (TextUtils.equals("阴贵", name)) {
            entries.add(new CompassEntry(name, normalIcons[4], direction));
        }
    }

    public void setDialRotation(float r) {
        rotation = r;
        invalidate();
    }

    public void setNeedleAngle(float roll, float pitch) {
        // Pitch moves the bubble sideways and roll moves it up or down, each by the sine of the
        // angle times needleLength. With needleLength 27, a pitch of 30° gives 13 px, and the
        // offset never exceeds needleLength.
        needleX = (int) (Math.sin(Math.toRadians(pitch)) * needleLength);
        needleY = (int) (Math.sin(Math.toRadians(roll)) * needleLength);
        invalidate();
    }

    private ArrayList<CompassEntry> getEntriesAt(int direction) {
        // Builds a new list on every call; onDraw calls this once per non-empty slot on each
        // frame.
        ArrayList<CompassEntry> entries = new ArrayList<>();
        for (CompassEntry entry : this.entries) {
            if (entry.direction == direction)
                entries.add(entry);
        }
        return entries;
    }

    private void drawEntries(Canvas canvas, ArrayList<CompassEntry> entries, float center_x, float center_y, float rotate) {
        // One to three icons in a slot are laid out side by side; a slot holding four or more
        // draws nothing.
        if (entries == null || entries.size() == 0)
            return;
        canvas.save();
        // Rotating about the slot point turns the row of icons so it runs along the ring rather
        // than across the screen. save and restore keep this rotation from reaching the next slot.
        if (rotate != 0)
            canvas.rotate(rotate, center_x, center_y);
        float start_x = center_x - iconWidth / 2;
        float start_y = center_y - iconHeight / 2;

        if (entries.size() == 1) {
            drawIcon(canvas, entries.get(0).bitmap, start_x, start_y, rotate);
        } else if (entries.size() == 2) {
            // Two icons are shifted half a width plus half the gap either way. With 56 px icons
            // and a -6 px gap, each moves 25 px, so the pair overlaps by 6 px.
            drawIcon(canvas, entries.get(0).bitmap, start_x - iconWidth / 2 - iconGap / 2, start_y, rotate);
            drawIcon(canvas, entries.get(1).bitmap, start_x + iconWidth / 2 + iconGap / 2, start_y, rotate);
        } else if (entries.size() == 3) {
            // With three icons, the middle one sits on the slot point and the other two sit a full
            // width plus the gap to each side.
            drawIcon(canvas, entries.get(0).bitmap, start_x - iconWidth - iconGap, start_y, rotate);
            drawIcon(canvas, entries.get(1).bitmap, start_x, start_y, rotate);
            drawIcon(canvas, entries.get(2).bitmap, start_x + iconWidth + iconGap, start_y, rotate);
        }
        canvas.restore();
    }

    private void drawIcon(Canvas canvas, Bitmap bitmap, float x, float y, float rotate) {
        canvas.save();
        // Undoing both the slot angle and the dial rotation about the icon's own centre keeps
        // every icon upright on screen, whatever slot it sits in and however the dial turns.
        canvas.rotate(-rotate - rotation, x + iconWidth / 2, y + iconHeight / 2);
        canvas.drawBitmap(bitmap, x, y, null);
        canvas.restore();
    }
}
