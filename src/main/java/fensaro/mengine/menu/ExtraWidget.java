/*
 * Builds and draws menu widgets on top of LayoutWidget: a full-screen screen with two optional
 * sprite buttons carrying text, a vertical list and a single-item list with arrow sprites, a
 * clipped scrollable area, a filled rectangle, a bordered frame and a quote box beside a sprite.
 * Static make* factories create each widget with LayoutWidget.poolCreate, nest child widgets under
 * it and set mHook on the returned widget to an inner container. The widget's type id then routes
 * extraUpdate and extraPaint to the matching per-type method. Per-type state lives in numbered int
 * and object fields read with getField_I and getField_A.
 */
package fensaro.mengine.menu;

import javax.microedition.lcdui.Graphics;

import unnamed.Clock;
import unnamed.LayoutWidget;
import unnamed.ScreenManager;
import unnamed.Sprite;
import unnamed.SpriteBase;
import unnamed.StringIds;

public class ExtraWidget extends LayoutWidget {
    /**
     * Type ids passed as the first argument of poolCreate; the case labels in extraUpdate and
     * extraPaint use the same numbers as literals.
     */
    private static final int TYPE_SCREEN = 0;
    private static final int TYPE_LIST = 1;
    private static final int TYPE_SCROLLABLE = 2;
    private static final int TYPE_RECTANGLE = 3;
    private static final int TYPE_FRAME = 4;
    private static final int TYPE_SINGLE_LIST = 5;
    private static final int TYPE_QUOTE = 6;
    /**
     * Int field slots per type, used with getField_I and setField_I; the methods below use these
     * numbers as literals, e.g. slot 0 holds a list's selection and slot 1 its font id.
     */
    private static final int FIELD_I_LIST_SELECTION = 0;
    private static final int FIELD_I_LIST_FONT_ID = 1;
    /**
     * Animation step for the selected list row's arrows, static so every list shares it; makeList
     * and listSetSelection reset it to 0, and listPaint advances it until it reaches 8.
     */
    private static int mAnimIter = 0;
    private static final int FIELD_I_SINGLE_LIST_SHOW_ARROWS = 2;
    private static final int FIELD_I_SCROLLABLE_DX = 0;
    private static final int FIELD_I_SCROLLABLE_DY = 1;
    private static final int FIELD_I_FRAME_BORDER_WIDTH = 0;
    private static final int FIELD_I_FRAME_ROUNDED_BORDER = 1;
    private static final int FIELD_I_QUOTE_STRINGID = 0;
    private static final int FIELD_I_QUOTE_SPRITE_FRAME = 1;
    private static final int FIELD_I_QUOTE_LEFTSIDED = 2;
    private static final int FIELD_I_QUOTE_FONTID = 3;
    private static final int FIELD_I_QUOTE_CURRENT_SCROLL = 4;
    private static final int FIELD_I_QUOTE_MAX_SCROLL = 5;
    /**
     * Object field slot holding a quote's Sprite, set in makeQuote and read in initQuoteStatus and
     * quotePaint.
     */
    private static final int FIELD_A_QUOTE_SPRITE = 0;

    static {
        // Registers this class in LayoutWidget.mClass by name; if the lookup throws, mClass is set
        // to null.
        try {
            LayoutWidget.mClass = Class.forName("fensaro.mengine.menu.ExtraWidget");
        } catch (Exception e) {
            LayoutWidget.mClass = null;
        }
    }

    public void extraUpdate(int method) {
        // Type ids with no case do nothing. Screen, scrollable, rectangle, frame and quote updates
        // are empty, so only the two list types react.
        switch(this.getTypeId()) {
            case 0:
                this.screenUpdate(method);
                break;
            case 1:
                this.listUpdate(method);
                break;
            case 2:
                this.scrollableUpdate(method);
                break;
            case 3:
                this.rectangleUpdate(method);
                break;
            case 4:
                this.frameUpdate(method);
                break;
            case 5:
                this.singleListUpdate(method);
                break;
            case 6:
                this.quoteUpdate(method);
        }

    }

    public void extraPaint(Graphics g) {
        switch(this.getTypeId()) {
            case 0:
                this.screenPaint(g);
                break;
            case 1:
                this.listPaint(g);
                break;
            case 2:
                this.scrollablePaint(g);
                break;
            case 3:
                this.rectanglePaint(g);
                break;
            case 4:
                this.framePaint(g);
                break;
            case 5:
                this.singleListPaint(g);
                break;
            case 6:
                this.quotePaint(g);
        }

    }

    public static LayoutWidget makeScreen() {
        // Bare full-screen screen: root area, screen widget and one box, with the box as the
        // root's hook.
        LayoutWidget root = LayoutWidget.makeRootArea(0, 0, Clock.getScreenWidth(), Clock.getScreenHeight());
        // The trailing 0, 0 match a screen using no int or object slots; makeList passes 2 for its
        // two int slots, and makeQuote passes 6 and 1.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_SCREEN, root, 0, 0);
        LayoutWidget child = LayoutWidget.makeBox(ret);
        root.mHook = child;
        return root;
    }

    public static LayoutWidget makeScreen(Sprite spr1, int str1Id, Sprite spr2, int str2Id, int font) {
        return makeScreen(spr1, str1Id, spr2, str2Id, font, null, false);
    }

    /**
     * Builds root, screen and a flexible layer whose children are, in order, an optional
     * background image, a column, an optional spr3 sprite and a button column. The button column
     * holds a box and then a row of left layer, box and right layer, the indexes that
     * screenUpdateButtonStrings relies on.
     */
    public static LayoutWidget makeScreen(Sprite spr1, int str1Id, Sprite spr2, int str2Id, int font, Sprite spr3, boolean hasBg) {
        LayoutWidget root = LayoutWidget.makeRootArea(0, 0, Clock.getScreenWidth(), Clock.getScreenHeight());
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_SCREEN, root, 0, 0);
        LayoutWidget lay = LayoutWidget.makeLayer(ret);
        lay.setFlex(1);
        if (hasBg) {
            LayoutWidget.makeImage(lay, StringIds.backgroundImageId);
        }

        LayoutWidget col = LayoutWidget.makeColumn(lay);
        LayoutWidget child;
        if (spr3 != null) {
            child = LayoutWidget.makeSprite(lay, spr3);
            child.setAnchor(36);
            // Pulls spr3 in by an eighth of its height through the fourth margin value, e.g. a
            // height of 64 gives -8.
            child.setMargin(0, 0, 0, -(spr3.height / 8));
        }

        LayoutWidget buttons = LayoutWidget.makeColumn(lay);
        buttons.setFlex(1);
        LayoutWidget hook = LayoutWidget.makeBox(col);
        LayoutWidget.makeBox(buttons);
        LayoutWidget row = LayoutWidget.makeRow(buttons);
        row.setAnchor(33);
        // With both ids -1 no button parts are built at all and the row stays empty; otherwise
        // spr1 is dereferenced here and spr2 below, so both must be non-null.
        if (str1Id != -1 || str2Id != -1) {
            // Reserves a full-width strip in the first column, spr1.height - 4 high, e.g. 36 for a
            // 40-pixel button sprite.
            LayoutWidget.makeChildArea(col, Clock.getScreenWidth(), spr1.height - 4);
            lay = LayoutWidget.makeLayer(row);
            lay.setMargin(4, 0, 0, 0);
            child = LayoutWidget.makeSprite(lay, spr1);
            // Each layer stacks its text over its sprite; a button with id -1 keeps only the
            // sprite and hides it, so the slot stays in the row but shows nothing.
            child.setMargin(0, 0, 0, -4);
            if (str1Id != -1) {
                child = LayoutWidget.makeString(lay, str1Id);
                child.stringSetFontId(font);
                child.setAnchor(33);
            } else {
                child.mIsVisible = false;
            }

            LayoutWidget.makeBox(row);
            lay = LayoutWidget.makeLayer(row);
            lay.setMargin(0, 4, 0, 0);
            child = LayoutWidget.makeSprite(lay, spr2);
            child.setMargin(0, 0, 0, -4);
            if (str2Id != -1) {
                child = LayoutWidget.makeString(lay, str2Id);
                child.stringSetFontId(font);
                child.setAnchor(33);
            } else {
                child.mIsVisible = false;
            }
        }

        // The hook is the box at index 0 of the first column, ahead of the reserved strip.
        root.mHook = hook;
        return root;
    }

    /**
     * Relabels or hides the two buttons of a screen built by the seven-argument makeScreen, called
     * on the root it returned. Any exception thrown during the walk, as when no buttons were built
     * and the row is empty, is caught and ends the method.
     */
    public void screenUpdateButtonStrings(int str1Id, int str2Id) {
        try {
            // Walks from the root through the screen and its layer to the layer's last child, the
            // button column, then its child 1, the button row. A background image and spr3 come
            // before that column.
            LayoutWidget child = this.getFirstChild().getFirstChild().getFirstChild();
            while (child.getSibling() != null) {
                child = child.getSibling();
            }
            child = child.getChild(1);
            LayoutWidget spr1 = child.getFirstChild();
            LayoutWidget spr2 = child.getChild(2);
            // Each button layer holds the sprite at index 0 and the text at index 1. A button
            // built with id -1 has no text child, so it stays hidden.
            LayoutWidget txt1 = spr1.getChild(1);
            LayoutWidget txt2 = spr2.getChild(1);
            if (str1Id != -1 && txt1 != null) {
                spr1.mIsVisible = true;
                txt1.stringSet(StringIds.STRING_TABLE, str1Id);
            } else {
                spr1.mIsVisible = false;
            }

            if (str2Id != -1 && txt2 != null) {
                spr2.mIsVisible = true;
                txt2.stringSet(StringIds.STRING_TABLE, str2Id);
            } else {
                spr2.mIsVisible = false;
            }

            this.invalidate();
            txt1.invalidate();
            txt2.invalidate();
        } catch (Exception e) {
        }

    }

    private final void screenUpdate(int method) {
    }

    private final void screenPaint(Graphics g) {
        // Only the first child is painted; for a screen built by these factories that is the layer
        // or the box.
        this.getFirstChild().paint(g);
    }

    public static LayoutWidget makeList(LayoutWidget parent) {
        // Two int slots: the selection at 0 and the font at 1. Rows go into the column, which is
        // the hook.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_LIST, parent, 2, 0);
        LayoutWidget col = LayoutWidget.makeColumn(ret);
        ret.mHook = col;
        // Building a new list restarts the shared arrow animation.
        mAnimIter = 0;
        return ret;
    }

    /**
     * Adds one row whose children are left arrow, text and right arrow at indexes 0, 1 and 2; the
     * list methods show and hide the arrows by those indexes. The left arrow uses frame 1 and the
     * right arrow frame 0.
     */
    public static void addListString(LayoutWidget parent, int stringId) {
        LayoutWidget child = LayoutWidget.makeRow(parent);
        child.setMargin(0, 0, 0, 3);
        Sprite spr1 = new Sprite(StringIds.SPR_ARROW);
        spr1.frame = 1;
        Sprite spr2 = new Sprite(StringIds.SPR_ARROW);
        spr2.frame = 0;
        LayoutWidget.makeSprite(child, spr1);
        LayoutWidget.makeString(child, stringId);
        LayoutWidget.makeSprite(child, spr2);
    }

    public void setListFontID(int id) {
        this.setField_I(1, id);
    }

    public int listGetSelection() {
        return this.getField_I(0);
    }

    public void listSetSelection(int sel) {
        int oldSel = this.getField_I(0);
        // Setting the same selection again does nothing, so the animation is not restarted.
        // Otherwise the old row's arrows are hidden before the new row's are shown, and the null
        // checks cover an index with no matching row.
        if (oldSel != sel) {
            LayoutWidget col = this.getFirstChild();
            LayoutWidget child = col.getChild(oldSel);
            if (child != null) {
                child.getFirstChild().mIsVisible = false;
                child.getChild(2).mIsVisible = false;
            }

            child = col.getChild(sel);
            if (child != null) {
                child.getFirstChild().mIsVisible = true;
                child.getChild(2).mIsVisible = true;
            }

            this.setField_I(0, sel);
            mAnimIter = 0;
        }

    }

    private final void listUpdate(int method) {
        // On entering, every row gets the list font and anchor and has its arrows hidden; then
        // only the selected row's arrows are shown, so at most one row shows arrows.
        if (method == UPDATE_STATE_ENTER) {
            LayoutWidget col = this.getFirstChild();
            col.setFlex(1);

            for(LayoutWidget child = col.getFirstChild(); child != null; child = child.getSibling()) {
                LayoutWidget txt = child.getChild(1);
                txt.stringSetFont(this.getField_I(1));
                txt.setAnchor(3);
                LayoutWidget spr = child.getFirstChild();
                spr.mIsVisible = false;
                spr = child.getChild(2);
                spr.mIsVisible = false;
            }

            LayoutWidget sel = col.getChild(this.getField_I(0));
            if (sel != null) {
                LayoutWidget stText = sel.getChild(1);
                stText.stringSetFont(this.getField_I(1));
                sel.getFirstChild().mIsVisible = true;
                sel.getChild(2).mIsVisible = true;
            }
        }

    }

    private final void listPaint(Graphics g) {
        LayoutWidget lay = this.getFirstChild();
        LayoutWidget sel = lay.getChild(this.getField_I(0));
        // Runs for eight paints after a reset, one step per paint: the margins go 6, 12, 6, 0, 3,
        // 6, 3, 0, with step 3 falling to the default, and stay 0 until the next reset. The left
        // arrow moves through its second margin value and the right arrow through its first.
        if (mAnimIter < 8 && sel != null) {
            LayoutWidget selLeft = sel.getFirstChild();
            LayoutWidget selRight = sel.getChild(2);
            switch(mAnimIter++) {
                case 0:
                case 2:
                case 5:
                    selLeft.setMargin(0, 6, 0, 0);
                    selRight.setMargin(6, 0, 0, 0);
                    break;
                case 1:
                    selLeft.setMargin(0, 12, 0, 0);
                    selRight.setMargin(12, 0, 0, 0);
                    break;
                case 4:
                case 6:
                    selLeft.setMargin(0, 3, 0, 0);
                    selRight.setMargin(3, 0, 0, 0);
                    break;
                default:
                    selLeft.setMargin(0, 0, 0, 0);
                    selRight.setMargin(0, 0, 0, 0);
            }

            selLeft.invalidate();
            selRight.invalidate();
        }

        lay.paint(g);
    }

    public static LayoutWidget makeSingleList(LayoutWidget parent) {
        // Three int slots: selection at 0, font at 1 and arrow flag at 2. The row holds the left
        // arrow (frame 0), a layer and the right arrow (frame 1); options go into the layer, which
        // is the hook.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_SINGLE_LIST, parent, 3, 0);
        Sprite spr1 = new Sprite(StringIds.SPR_ARROW);
        spr1.frame = 0;
        Sprite spr2 = new Sprite(StringIds.SPR_ARROW);
        spr2.frame = 1;
        LayoutWidget row = LayoutWidget.makeRow(ret);
        LayoutWidget.makeSprite(row, spr1);
        LayoutWidget lay = LayoutWidget.makeLayer(row);
        LayoutWidget.makeSprite(row, spr2);
        ret.mHook = lay;
        return ret;
    }

    public void singleListShowArrows(boolean show) {
        this.setField_I(2, show ? 1 : 0);
    }

    public int singleListGetSelection() {
        return this.getField_I(0);
    }

    public void singleListSetSelection(int sel) {
        this.setField_I(0, sel);
    }

    private final void singleListUpdate(int method) {
        if (method == UPDATE_STATE_ENTER) {
            // Child 1 of the row is the option layer; each option gets the font id from slot 1.
            LayoutWidget lay = this.getFirstChild().getChild(1);

            for(LayoutWidget txt = lay.getFirstChild(); txt != null; txt = txt.getSibling()) {
                txt.stringSetFontId(this.getField_I(1));
            }
        }

    }

    private final void singleListPaint(Graphics g) {
        // Only the selected option is drawn, with the row's two arrow sprites around it when slot
        // 2 is 1; an index with no option draws nothing, arrows included.
        LayoutWidget lay = this.getFirstChild().getChild(1);
        LayoutWidget sel = lay.getChild(this.getField_I(0));
        if (sel != null) {
            if (this.getField_I(2) == 1) {
                this.getFirstChild().getFirstChild().paint(g);
                sel.paint(g);
                this.getFirstChild().getChild(2).paint(g);
            } else {
                sel.paint(g);
            }
        }

    }

    public static LayoutWidget makeScrollable(LayoutWidget parent) {
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_SCROLLABLE, parent, 2, 0);
        LayoutWidget box = LayoutWidget.makeBox(ret);
        ret.mHook = box;
        return ret;
    }

    public int scrollableGetDx() {
        return this.getField_I(0);
    }

    public int scrollableGetDy() {
        return this.getField_I(1);
    }

    public void scrollableSetOffset(int dx, int dy) {
        this.setField_I(0, dx);
        this.setField_I(1, dy);
    }

    public void scrollableMove(int dx, int dy) {
        // Moving subtracts from the stored offset, and paint translates by the negated offset, so
        // the content moves by (dx, dy): an offset of (0, 10) moved by (0, 4) becomes (0, 6), and
        // the content is drawn 4 pixels lower.
        int ddx = this.getField_I(0);
        int ddy = this.getField_I(1);
        this.setField_I(0, ddx - dx);
        this.setField_I(1, ddy - dy);
    }

    /**
     * Same effect as scrollableSetOffset.
     */
    public void scrollableMoveAbsolute(int absDx, int absDy) {
        this.setField_I(0, absDx);
        this.setField_I(1, absDy);
    }

    public void scrollableUpdate(int method) {
    }

    private final void scrollablePaint(Graphics g) {
        // The old clip is saved before translating and restored after translating back, because
        // MIDP clip coordinates follow the current translation.
        int oldClipX = ScreenManager.getClipX(g);
        int oldClipY = ScreenManager.getClipY(g);
        int oldClipWidth = ScreenManager.getClipWidth(g);
        int oldClipHeight = ScreenManager.getClipHeight(g);
        int dx = this.getField_I(0);
        int dy = this.getField_I(1);
        // The clip starts after the left and top margins, and its size subtracts twice the sum of
        // both margins on each axis, e.g. a width of 200 with margins 4 and 4 clips to 184.
        ScreenManager.setClip(g, this.mX + this.mMarginLeft, this.mY + this.mMarginTop, this.getWidth() - 2 * (this.mMarginLeft + this.mMarginRight), this.getHeight() - 2 * (this.mMarginTop + this.mMarginBottom));
        g.translate(-dx, -dy);
        this.getFirstChild().paint(g);
        g.translate(dx, dy);
        ScreenManager.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    public static LayoutWidget makeRectangle(LayoutWidget parent, int titleStringId, boolean setFill) {
        // A column holding the title string and then a row; setFill makes the column flexible, and
        // the row is the hook.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_RECTANGLE, parent, 0, 0);
        LayoutWidget lay = LayoutWidget.makeColumn(ret);
        if (setFill) {
            lay.setFlex(1);
        }

        lay.setAnchor(20);
        LayoutWidget string = LayoutWidget.makeString(lay, titleStringId);
        string.setAnchor(20);
        LayoutWidget row = LayoutWidget.makeRow(lay);
        ret.mHook = row;
        return ret;
    }

    public static LayoutWidget makeRectangle(LayoutWidget parent) {
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_RECTANGLE, parent, 0, 0);
        LayoutWidget box = LayoutWidget.makeRow(ret);
        ret.mHook = box;
        return ret;
    }

    public static LayoutWidget makeRectangle(LayoutWidget parent, int titleStringId) {
        return makeRectangle(parent, titleStringId, false);
    }

    /**
     * The third argument is ignored.
     */
    public static LayoutWidget makeRectangle(LayoutWidget parent, int titleStringId, int dummy) {
        return makeRectangle(parent, titleStringId, false);
    }

    private final void rectangleUpdate(int method) {
    }

    private final void rectanglePaint(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(this.mColor);
        // Fills a strip across the full screen width from x 0, not from mX, at the widget's y and
        // height in mColor, then paints the child.
        g.fillRect(0, this.mY, Clock.getScreenWidth(), this.getHeight());
        LayoutWidget box = this.getFirstChild();
        box.paint(g);
        g.setColor(oldColor);
    }

    public static LayoutWidget makeFrame(LayoutWidget parent, int width, int height) {
        // Two int slots: border width at 0 and corner radius at 1. The child area fixes the size
        // and is the hook.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_FRAME, parent, 2, 0);
        LayoutWidget child = LayoutWidget.makeChildArea(ret, width, height);
        ret.mHook = child;
        return ret;
    }

    public void frameSetFrameRounded(int val) {
        this.setField_I(1, val);
    }

    public void frameSetBorder(int val) {
        this.setField_I(0, val);
    }

    private final void frameUpdate(int method) {
    }

    private final void framePaint(Graphics g) {
        int oldColor = g.getColor();
        int borderWidth = this.getField_I(0);
        int radius = this.getField_I(1);
        LayoutWidget child = this.getFirstChild();
        // The border is painted in black under the body. Square frames get only a top and a bottom
        // bar; rounded frames get a whole black rounded rectangle, which the fill then insets by
        // the border width.
        if (borderWidth > 0) {
            g.setColor(0);
            if (radius == 0) {
                g.fillRect(this.mX, this.mY, child.getWidth(), borderWidth);
                g.fillRect(this.mX, this.mY + (child.getHeight() - borderWidth), child.getWidth(), borderWidth);
            } else {
                g.fillRoundRect(this.mX, this.mY + this.mMarginTop - this.mMarginBottom, child.getWidth(), child.getHeight(), radius, radius);
            }
        }

        g.setColor(this.mColor);
        if (this.mFilled) {
            if (radius != 0) {
                g.fillRoundRect(this.mX + borderWidth, this.mY + borderWidth + this.mMarginTop - this.mMarginBottom, child.getWidth() - 2 * borderWidth, child.getHeight() - 2 * borderWidth, radius, radius);
            } else {
                // A square fill runs full width between the bars, e.g. with mY 100, height 50 and
                // border 2 the bars cover rows 100-101 and 148-149, and the fill starts at 102
                // plus mMarginTop and is 46 high.
                g.fillRect(this.mX, this.mY + borderWidth + this.mMarginTop, child.getWidth(), child.getHeight() - 2 * borderWidth);
            }
        } else if (borderWidth >= 0) {
            if (radius != 0) {
                g.drawRoundRect(this.mX, this.mY + borderWidth, child.getWidth(), child.getHeight() - 2 * borderWidth, radius, radius);
            } else {
                g.drawRect(this.mX, this.mY + borderWidth, child.getWidth(), child.getHeight() - 2 * borderWidth);
            }
        }

        child.paint(g);
        g.setColor(oldColor);
    }

    public static LayoutWidget makeQuote(LayoutWidget parent, int stringId, int spriteId, int spriteFrame, boolean leftSided, byte fontId) {
        // Six int slots (string id, sprite frame, side flag, font id, current scroll and maximum
        // scroll) and one object slot for the sprite. The text area is the screen width less the
        // sprite width and as tall as the sprite; a scrollable inside it holds the string.
        LayoutWidget ret = LayoutWidget.poolCreate(TYPE_QUOTE, parent, 6, 1);
        SpriteBase spr = new Sprite(spriteId);
        LayoutWidget wdgt = LayoutWidget.makeChildArea(ret, Clock.getScreenWidth() - spr.width, spr.height);
        wdgt.setAnchor(32 | (leftSided ? 4 : 8));
        ExtraWidget scroll = (ExtraWidget)makeScrollable(wdgt);
        scroll.setAnchor(3);
        LayoutWidget txt = LayoutWidget.makeString(scroll, stringId, true);
        txt.setAnchor(3);
        txt.stringSetFontId(fontId);
        ret.setField_A(0, spr);
        ret.setField_I(0, stringId);
        ret.setField_I(1, spriteFrame);
        ret.setField_I(2, leftSided ? 1 : 0);
        ret.setField_I(3, fontId);
        ret.mHook = wdgt;
        return ret;
    }

    private void initQuoteStatus() {
        // Selects the quote font only while measuring, then restores the previous font.
        int oldFont = ScreenManager.getFont();
        ScreenManager.setFont(this.getField_I(3));
        int fontHeight = ScreenManager.fontHeight(this.getField_I(3));
        SpriteBase spr = (Sprite)this.getField_A(0);
        int stringId = this.getField_I(0);
        int maxStrWidth = Clock.getScreenWidth() - spr.width;
        int addr = ScreenManager.stringAddr(StringIds.STRING_TABLE, stringId);
        // Counts the wrapped lines at the text area width; the number of lines that fit in the
        // sprite height sets the scroll range. For example, a sprite 60 high and a font 14 high
        // give 4 visible lines, so 7 lines give a maximum scroll of 3, and text that fits gives a
        // negative value.
        int linesCount = ScreenManager.wrapLines(addr, maxStrWidth);
        int viewSize = spr.height / fontHeight;
        int maxScroll = linesCount - viewSize;
        ExtraWidget scrollable = (ExtraWidget)this.getFirstChild().getFirstChild();
        // Both the scroll position and the offset go back to 0 whenever this runs, which
        // quoteSetTextID does after changing the text.
        scrollable.scrollableMoveAbsolute(0, 0);
        ScreenManager.setFont(oldFont);
        this.setField_I(4, 0);
        this.setField_I(5, maxScroll);
    }

    /**
     * The anchor is set on the quote widget itself, whereas makeQuote set it on the text area;
     * quotePaint reads the flag to place the sprite.
     */
    public void quoteSetLeftSided(boolean leftSided) {
        this.setField_I(2, leftSided ? 1 : 0);
        this.setAnchor(32 | (leftSided ? 4 : 8));
    }

    public void quoteSetTextID(int stringId) {
        // The text widget sits four first-child steps down, below the text area and the
        // scrollable.
        LayoutWidget txt = this.getFirstChild().getFirstChild().getFirstChild().getFirstChild();
        txt.stringSet(StringIds.STRING_TABLE, stringId);
        this.setField_I(0, stringId);
        this.initQuoteStatus();
    }

    public void quoteSetFontID(int fontId) {
        LayoutWidget txt = this.getFirstChild().getFirstChild().getFirstChild().getFirstChild();
        txt.stringSetFontId(fontId);
        this.setField_I(3, fontId);
    }

    private final void quoteUpdate(int method) {
    }

    public void quoteSetFrameID(int frameId) {
        this.setField_I(1, frameId);
    }

    private final void quotePaint(Graphics g) {
        int oldColor = g.getColor();
        int w = 0;
        int h = 0;
        int curScroll = this.getField_I(4);
        int maxScroll = this.getField_I(5);
        g.setColor(0);
        // Clears a black strip across the screen at the widget's y and height before drawing the
        // text, then draws the sprite on top at the frame from slot 1: at the right edge when slot
        // 2 is 1, at the left edge otherwise.
        g.fillRect(0, this.mY, Clock.getScreenWidth(), this.getHeight());
        this.getFirstChild().paint(g);
        Sprite spr = (Sprite)this.getField_A(0);
        if (this.getField_I(2) == 1) {
            spr.setPosition(Clock.getScreenWidth() - spr.width, this.mY);
        } else {
            spr.setPosition(0, this.mY);
        }

        spr.frame = this.getField_I(1);
        spr.draw(g);
        g.setColor(oldColor);
    }
}
