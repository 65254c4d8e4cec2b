/*
 * Builds and lays out a tree of screen widgets (areas, layers, boxes, columns, rows, images,
 * strings, sprites and subclass-defined types) and paints it with a MIDP Graphics. Widgets are
 * linked through first-child and sibling references, recycled through a fixed-size pool, and keep
 * their type-specific int and object data in two static arrays shared by all widgets. A root area
 * marked dirty is laid out in three passes on the next paint or updateScreen call: pass 1 measures
 * bottom-up, pass 2 hands free space down to flexible children, and pass 3 assigns positions
 * top-down. Only the root starts layout, so changes must reach it through invalidate, and
 * makeRootArea must run before other widgets are created because it rewinds the shared field
 * storage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LayoutWidget
{
    /**
     * Class used to create fresh widgets when the recycling pool is empty; the static initializer
     * sets it to this class.
     */
    public static Class mClass;
    private static final int POOL_CAPACITY = 82;
    private static int mPoolCount;
    /**
     * Stack of recycled widgets; entries below mPoolCount are available and taken from the top.
     */
    private static LayoutWidget[] mPool = new LayoutWidget[POOL_CAPACITY];
    /**
     * Built-in types use 0 to 7; subclass types are stored as DYNAMIC_TYPE_EXTERNAL plus their id,
     * so anything at 8 or above reaches the extraUpdate and extraPaint paths.
     */
    public static final int DYNAMIC_TYPE_AREA = 0;
    public static final int DYNAMIC_TYPE_LAYER = 1;
    public static final int DYNAMIC_TYPE_BOX = 2;
    public static final int DYNAMIC_TYPE_COLUMN = 3;
    public static final int DYNAMIC_TYPE_ROW = 4;
    public static final int DYNAMIC_TYPE_IMAGE = 5;
    public static final int DYNAMIC_TYPE_STRING = 6;
    public static final int DYNAMIC_TYPE_SPRITE = 7;
    public static final int DYNAMIC_TYPE_EXTERNAL = 8;
    /**
     * The bits follow the Graphics anchors: 13 is LEFT|HCENTER|RIGHT and 50 is TOP|VCENTER|BOTTOM.
     */
    private static final int HOR_ANCHOR_MASK = 13;
    private static final int VER_ANCHOR_MASK = 50;
    public int mColor;
    public boolean mFilled;
    private int mDynamicType;
    private LayoutWidget mParent;
    /**
     * Widget that receives children created with this one as parent; init points it at the widget
     * itself, and initHook can redirect it elsewhere.
     */
    public LayoutWidget mHook;
    private LayoutWidget mFirstChild;
    private LayoutWidget mSibling;
    /**
     * Only the root's flag starts a layout, since paint and updateScreen run the passes only while
     * mParent is null.
     */
    private boolean mIsDirty;
    /**
     * Outer top-left corner; margins lie inside this box, so content is drawn at mX plus
     * mMarginLeft.
     */
    public short mX;
    public short mY;
    /**
     * Independent widgets keep the position given by setIndependentPosition and are skipped by
     * their parent's sizing and positioning.
     */
    private boolean mIsIndependent;
    /**
     * Inner content size without margins, measured in pass 1 and possibly enlarged in pass 2;
     * getWidth and getHeight add the margins.
     */
    private short mStrictWidth;
    private short mStrictHeight;
    /**
     * Only 0 or 1 through setFlex; layers, columns and rows copy it into their flexible flag on
     * one axis or both.
     */
    private short mFlex;
    /**
     * Positive when the widget wants more space on that axis after measuring; parents read it in
     * pass 1 to sum weights and in pass 2 to decide whom to offer space.
     */
    private short mFlexibleWidth;
    private short mFlexibleHeight;
    /**
     * Space the parent offers in pass 2; flexible widgets adopt it as their strict size.
     */
    private short mFreeWidth;
    private short mFreeHeight;
    public short mMarginLeft;
    public short mMarginRight;
    public short mMarginTop;
    public short mMarginBottom;
    /**
     * Graphics anchor bits that computeX and computeY read to place the widget inside its parent.
     */
    private int mAnchor;
    public boolean mIsVisible;
    /**
     * Next free slot in each shared field array; init advances them and only makeRootArea rewinds
     * them, so slots of freed widgets are not reused before that.
     */
    private static short mTop_I;
    private static short mTop_A;
    private static short mMax_I = 4096;
    private static short mMax_A = 128;
    /**
     * Shared backing storage for per-widget int and object fields, addressed as the widget's base
     * offset plus a field index.
     */
    private static int[] mPool_I = new int[mMax_I];
    private static Object[] mPool_A = new Object[mMax_A];
    /**
     * Base offsets of this widget's slots in mPool_I and mPool_A.
     */
    private short mCurrent_I;
    private short mCurrent_A;
    /**
     * Root position and the size an area imposes; a root uses all four, a child area only the
     * size.
     */
    private short mAreaX;
    private short mAreaY;
    private short mAreaWidth;
    private short mAreaHeight;
    /**
     * Index constants into the int slots; columns and rows both keep their summed flex weights in
     * slot 0.
     */
    private static final int FIELD_I_COLUMN_FLEX = 0;
    private static final int FIELD_ROW_FLEXIBLE_PART = 0;
    private Image mImageResource;
    private static final int FIELD_I_STRING_GROUP_ID = 0;
    private static final int FIELD_I_STRING_ADDR = 1;
    private static final int FIELD_I_STRING_FONT_ID = 2;
    private static final int FIELD_I_STRING_IS_MULTILINE = 3;
    private static final int FIELD_I_STRING_WRAP_WIDTH = 4;
    private static final int FIELD_A_STRING_MEMORY = 0;
    private static final int FIELD_A_STRING_FONT = 1;
    private int mClusterId;
    private static final int STRING_ANY_COUNT = 0;
    /**
     * Scratch width and height filled by ScreenManager.measureString; every measurement overwrites
     * it, so values must be read right after the call.
     */
    private static int[] mStringDimensions = new int[2];
    private static final int FIELD_I_SPRITE_FRAME = 0;
    private static final int FIELD_I_SPRITE_SET_FRAME = 1;
    private Sprite mSpriteResource;
    /**
     * Values passed to the public extraUpdate hook, distinct from the 1 to 3 layout pass numbers
     * used by update.
     */
    public static final int UPDATE_STATE_ENTER = 0;
    public static final int UPDATE_STATE_HAS_DIMENSION = 1;
    public static final int UPDATE_STATE_EXIT = 2;
    /**
     * Shared by every widget: a non-empty value makes string widgets with address 0 paint the text
     * kept in their object field 0.
     */
    public static String drawFromString = "";
    
    /**
     * Creates a subclass-type widget with the given field counts; getTypeId later returns typeId
     * again.
     */
    public static LayoutWidget poolCreate(final int typeId, final LayoutWidget parent, final int intFieldCount, final int objectFieldCount) {
        return poolBasicCreate(DYNAMIC_TYPE_EXTERNAL + typeId, parent, intFieldCount, objectFieldCount);
    }
    
    /**
     * Reuses a pooled widget when one exists, otherwise instantiates mClass, then attaches the
     * widget to the parent and reserves field slots; returns null when instantiation throws.
     */
    private static LayoutWidget poolBasicCreate(final int dynamicType, final LayoutWidget parent, final int intFieldCount, final int objectFieldCount) {
        LayoutWidget widget = null;
        if (mPoolCount > 0) {
            mPoolCount--;
            widget = mPool[mPoolCount];
            // Clearing the slot lets the pool array drop its reference to a widget that is in use
            // again.
            mPool[mPoolCount] = null;
            widget.widgetReset(dynamicType);
        }
        else {
            try {
                widget = (LayoutWidget) mClass.newInstance();
            }
            catch (Exception ex) {
                return null;
            }
        }
        // init runs for reused and fresh widgets alike, so hook, visibility, anchor and field
        // slots are reassigned each time.
        widget.init(dynamicType, parent, (short)intFieldCount, (short)objectFieldCount);
        return widget;
    }
    
    /**
     * Recursively recycles the widget, its whole child subtree and every sibling that follows it
     * in its parent's list, dropping image and sprite references.
     */
    public static void poolFree(final LayoutWidget widget) {
        // When the pool already holds 82 widgets the widget is not kept, but its children and
        // siblings are still visited and unlinked.
        if (mPoolCount < POOL_CAPACITY) {
            mPool[mPoolCount] = widget;
            ++mPoolCount;
            widget.mParent = null;
        }
        if (widget.mFirstChild != null) {
            poolFree(widget.mFirstChild);
            widget.mFirstChild = null;
        }
        if (widget.mSibling != null) {
            poolFree(widget.mSibling);
            widget.mSibling = null;
        }
        widget.mImageResource = null;
        widget.mSpriteResource = null;
    }
    
    /**
     * Clears links, flags, position, sizes, margins and anchor; colour, fill, flex, visibility and
     * area and resource fields are not touched here.
     */
    public final void widgetReset(final int mDynamicType) {
        this.mDynamicType = mDynamicType;
        this.mParent = null;
        this.mFirstChild = null;
        this.mSibling = null;
        this.mIsDirty = false;
        this.mX = 0;
        this.mY = 0;
        this.mIsIndependent = false;
        this.mStrictWidth = 0;
        this.mStrictHeight = 0;
        this.mFlexibleWidth = 0;
        this.mFlexibleHeight = 0;
        this.mFreeWidth = 0;
        this.mFreeHeight = 0;
        this.mMarginLeft = 0;
        this.mMarginRight = 0;
        this.mMarginTop = 0;
        this.mMarginBottom = 0;
        this.mAnchor = 0;
    }
    
    public final LayoutWidget getHook() {
        return this.mHook;
    }
    
    /**
     * Sets the widget that later-created children attach to instead of this one.
     */
    public final void initHook(final LayoutWidget mHook) {
        this.mHook = mHook;
    }
    
    public LayoutWidget getFirstChild() {
        return this.mFirstChild;
    }
    
    public LayoutWidget getSibling() {
        return this.mSibling;
    }
    
    /**
     * Walks the sibling chain index steps; returns null when the index is past the last child and
     * the first child for an index of 0 or below.
     */
    public LayoutWidget getChild(int index) {
        LayoutWidget child = this.mFirstChild;
        while (child != null && index > 0) {
            child = child.mSibling;
            --index;
        }
        return child;
    }
    
    /**
     * Null-tolerant entry to poolFree.
     */
    public static void free(final LayoutWidget layoutWidget) {
        if (layoutWidget != null) {
            poolFree(layoutWidget);
        }
    }
    
    /**
     * Undoes the offset added by poolCreate; built-in types give negative ids, for example an area
     * gives -8.
     */
    public final int getTypeId() {
        return this.mDynamicType - DYNAMIC_TYPE_EXTERNAL;
    }

    public final int getX() {
        return this.mX;
    }

    public final int getY() {
        return this.mY;
    }
    
    /**
     * Outer width including margins, truncated to short; for a strict width of 50 with margins 4
     * and 6 it returns 60.
     */
    public final int getWidth() {
        return (short)(this.mStrictWidth + this.mMarginLeft + this.mMarginRight);
    }
    
    public final int getHeight() {
        return (short)(this.mStrictHeight + this.mMarginTop + this.mMarginBottom);
    }
    
    public final int getTopMargin() {
        return this.mMarginTop;
    }
    
    public final int getBottomMargin() {
        return this.mMarginBottom;
    }
    
    public final int getLeftMargin() {
        return this.mMarginLeft;
    }
    
    public final int getRightMargin() {
        return this.mMarginRight;
    }
    
    public final int getFlex() {
        return this.mFlex;
    }
    
    /**
     * Any value other than 0 or 1 is ignored and the previous flex stays.
     */
    public final void setFlex(final int flex) {
        if (flex == 0 || flex == 1) {
            this.mFlex = (short)flex;
        }
    }
    
    /**
     * Places the widget horizontally inside the parent's inner box starting from parentX, testing
     * LEFT, then HCENTER, then RIGHT, so the first set bit wins; with none set mX is left
     * unchanged.
     */
    private final void computeX(final short parentX) {
        if ((this.mAnchor & Graphics.LEFT) != 0) {
            this.mX = (short)(parentX + this.mParent.mMarginLeft);
            return;
        }
        if ((this.mAnchor & Graphics.HCENTER) != 0) {
            // Example: parent inner width 100, child outer width 40, parentX 10 and parent left
            // margin 5 give 10 plus 30 plus 5, so mX is 45.
            this.mX = (short)(parentX + (this.mParent.mStrictWidth - this.getWidth()) / 2 + this.mParent.mMarginLeft);
            return;
        }
        if ((this.mAnchor & Graphics.RIGHT) != 0) {
            this.mX = (short)(parentX + (this.mParent.mStrictWidth - this.getWidth()) + this.mParent.mMarginLeft);
        }
    }
    
    /**
     * Vertical counterpart of computeX with TOP tested before VCENTER and BOTTOM; a column passes
     * a running y so each child lands below the previous one.
     */
    private final void computeY(final short parentY) {
        if ((this.mAnchor & Graphics.TOP) != 0) {
            this.mY = (short)(parentY + this.mParent.mMarginTop);
            return;
        }
        if ((this.mAnchor & Graphics.VCENTER) != 0) {
            this.mY = (short)(parentY + (this.mParent.mStrictHeight - this.getHeight()) / 2 + this.mParent.mMarginTop);
            return;
        }
        if ((this.mAnchor & Graphics.BOTTOM) != 0) {
            this.mY = (short)(parentY + (this.mParent.mStrictHeight - this.getHeight()) + this.mParent.mMarginTop);
        }
    }
    
    /**
     * Values are truncated to short; the new margins take effect only after the next layout, which
     * needs invalidate.
     */
    public final void setMargin(final int left, final int right, final int top, final int bottom) {
        this.mMarginLeft = (short)left;
        this.mMarginRight = (short)right;
        this.mMarginTop = (short)top;
        this.mMarginBottom = (short)bottom;
    }
    
    /**
     * Inside a column the vertical part is forced to TOP and inside a row the horizontal part to
     * LEFT, because those axes are set by the running offset the parent passes in pass 3.
     */
    public final void setAnchor(int anchor) {
        if (this.mParent != null) {
            switch (this.mParent.mDynamicType) {
                case DYNAMIC_TYPE_COLUMN: {
                    anchor = (anchor & HOR_ANCHOR_MASK) | Graphics.TOP;
                    break;
                }
                case DYNAMIC_TYPE_ROW: {
                    anchor = (anchor & VER_ANCHOR_MASK) | Graphics.LEFT;
                    break;
                }
            }
        }
        this.mAnchor = anchor;
    }
    
    /**
     * Walks up to the root and marks it dirty; marking an inner widget alone would have no effect
     * because only a root starts layout.
     */
    public final void invalidate() {
        LayoutWidget root;
        for (root = this; root.mParent != null; root = root.mParent) {}
        root.mIsDirty = true;
    }
    
    public boolean isVisible() {
        return this.mIsVisible;
    }
    
    public final void setVisible(final boolean mIsVisible) {
        this.mIsVisible = mIsVisible;
    }
    
    /**
     * Fixes mX and mY and sets the widget apart from parent layout for good, since nothing in this
     * code clears mIsIndependent except widgetReset.
     */
    public final void setIndependentPosition(final int x, final int y) {
        this.mIsIndependent = true;
        this.mX = (short)x;
        this.mY = (short)y;
    }
    
    public final void setColor(final int mColor) {
        this.mColor = mColor;
    }
    
    public final int getColor() {
        return this.mColor;
    }
    
    public final void setFilledFrame(final boolean mFilled) {
        this.mFilled = mFilled;
    }
    
    public final boolean isFilledFrame() {
        return this.mFilled;
    }
    
    /**
     * Runs one layout pass (1 measure, 2 distribute, 3 position) for this widget, and each
     * type-specific method recurses into the children.
     */
    public final void update(final int state) {
        // Pass 1 starts from zero sizes and flexible flags so that sums and maxima built from
        // children are not added to the previous layout's values.
        if (state == 1) {
            this.mFreeHeight = 0;
            this.mFreeWidth = 0;
            this.mStrictHeight = 0;
            this.mFlexibleHeight = 0;
            this.mStrictWidth = 0;
            this.mFlexibleWidth = 0;
        }
        switch (this.mDynamicType) {
            case DYNAMIC_TYPE_AREA: {
                this.areaUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_LAYER: {
                this.layerUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_BOX: {
                this.boxUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_COLUMN: {
                this.columnUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_ROW: {
                this.rowUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_IMAGE: {
                this.imageUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_STRING: {
                this.stringUpdate(state);
                break;
            }
            case DYNAMIC_TYPE_SPRITE: {
                // Independent sprites skip all passes, keeping size zero; spritePaint positions
                // them from mX and mY instead.
                if (!this.mIsIndependent) {
                    this.spriteUpdate(state);
                    break;
                }
                break;
            }
            // Subclass types go through the private two-argument extraUpdate, which in turn calls
            // the public hook.
            default: {
                this.extraUpdate(state, 0);
                break;
            }
        }
    }
    
    /**
     * Lays out the tree without painting, doing nothing unless called on a dirty root.
     */
    public final void updateScreen() {
        int pass;
        // A second round runs only if the first one marked the root dirty again, for example a
        // multiline string whose size changed once it was placed; two rounds at most keep it from
        // looping forever.
        for (pass = 0; this.mParent == null && this.mIsDirty && pass < 2; ++pass) {
            this.mIsDirty = false;
            this.update(1);
            this.update(2);
            this.update(3);
        }
    }
    
    /**
     * Lays out a dirty root as updateScreen does, then paints this widget and, through the type
     * methods, its visible subtree.
     */
    public final void paint(final Graphics graphics) {
        int pass = 0;
        while (this.mParent == null && this.mIsDirty && pass < 2) {
            this.mIsDirty = false;
            this.update(1);
            this.update(2);
            this.update(3);
            ++pass;
        }
        // A hidden widget skips its whole subtree, because children are painted only from inside
        // these type methods.
        if (this.mIsVisible) {
            switch (this.mDynamicType) {
                case DYNAMIC_TYPE_AREA: {
                    this.areaPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_LAYER: {
                    this.layerPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_BOX: {
                    this.boxPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_COLUMN: {
                    this.columnPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_ROW: {
                    this.rowPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_IMAGE: {
                    this.imagePaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_STRING: {
                    this.stringPaint(graphics);
                    break;
                }
                case DYNAMIC_TYPE_SPRITE: {
                    this.spritePaint(graphics);
                    break;
                }
                default: {
                    this.extraPaint(graphics);
                    break;
                }
            }
        }
    }
    
    /**
     * Attaches the widget as the last child of the parent's hook, sets a default anchor and
     * visibility, and reserves the requested number of shared field slots.
     */
    private void init(final int dynamicType, final LayoutWidget parent, final short intFieldCount, final short objectFieldCount) {
        this.mDynamicType = dynamicType;
        this.mHook = this;
        if (parent != null) {
            // Children go to the hook, not the given widget, so a widget can forward its children
            // to another one.
            this.mParent = parent.getHook();
            if (this.mParent.mFirstChild == null) {
                this.mParent.mFirstChild = this;
            }
            else {
                LayoutWidget last;
                // Finds the last sibling so children keep creation order, which is the order
                // columns stack and rows line up.
                for (last = this.mParent.mFirstChild; last.mSibling != null; last = last.mSibling) {}
                last.mSibling = this;
            }
        }
        // The anchor is set after mParent so setAnchor can apply the column or row constraint.
        this.setAnchor(3);
        this.mIsVisible = true;
        // Reserve this widget's slots in the shared field pools; stays at Short.MIN_VALUE when they are full
        this.mCurrent_A = Short.MIN_VALUE;
        this.mCurrent_I = Short.MIN_VALUE;
        // When the reservation does not fit, the base offsets stay negative and any later field
        // access falls outside the arrays and throws.
        if (mTop_I + intFieldCount < mMax_I && mTop_A + objectFieldCount < mMax_A) {
            this.mCurrent_I = mTop_I;
            this.mCurrent_A = mTop_A;
            mTop_I += intFieldCount;
            mTop_A += objectFieldCount;
        }
    }
    
    /**
     * Field accessors index the shared arrays relative to this widget's base offsets; the index is
     * not checked against the count reserved in init.
     */
    public int getField_I(final int index) {
        return mPool_I[this.mCurrent_I + index];
    }
    
    public Object getField_A(final int index) {
        return mPool_A[this.mCurrent_A + index];
    }
    
    public void setField_I(final int index, final int value) {
        mPool_I[this.mCurrent_I + index] = value;
    }
    
    public void setField_A(final int index, final Object value) {
        mPool_A[this.mCurrent_A + index] = value;
    }
    
    public void incField_I(final int index, final int amount) {
        mPool_I[this.mCurrent_I + index] += amount;
    }
    
    /**
     * Starts a new tree: the shared field arrays are rewound and cleared, so fields of widgets
     * from an earlier tree are no longer valid.
     */
    public static LayoutWidget makeRootArea(final int x, final int y, final int width, final int height) {
        mTop_I = 0;
        mTop_A = 0;
        for (int i = 0; i < mMax_I; ++i) {
            mPool_I[i] = 0;
        }
        for (int j = 0; j < mMax_A; ++j) {
            mPool_A[j] = null;
        }
        // The root reserves no field slots and is marked dirty by areaRootInit so the first paint
        // lays it out.
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_AREA, null, 0, 0);
        widget.areaRootInit(x, y, width, height);
        return widget;
    }
    
    /**
     * A nested area imposes a fixed size on its own content, while its position comes from its
     * parent.
     */
    public static LayoutWidget makeChildArea(final LayoutWidget parent, final int width, final int height) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_AREA, parent, 0, 0);
        widget.areaChildInit(width, height);
        return widget;
    }
    
    private void areaRootInit(final int x, final int y, final int width, final int height) {
        this.mAreaX = (short)x;
        this.mAreaY = (short)y;
        this.mAreaWidth = (short)width;
        this.mAreaHeight = (short)height;
        this.mIsDirty = true;
    }
    
    private void areaChildInit(final int width, final int height) {
        this.mAreaWidth = (short)width;
        this.mAreaHeight = (short)height;
    }
    
    /**
     * Areas manage only their first child, giving it the whole inner area.
     */
    private void areaUpdate(final int state) {
        switch (state) {
            case 1: {
                // Example: an area 240 wide with margins 8 and 8 leaves an inner width of 224 for
                // the child.
                this.mStrictWidth = (short)(this.mAreaWidth - this.mMarginLeft - this.mMarginRight);
                this.mStrictHeight = (short)(this.mAreaHeight - this.mMarginTop - this.mMarginBottom);
                if (this.mFirstChild != null) {
                    this.mFirstChild.update(1);
                    break;
                }
                break;
            }
            case 2: {
                // The child is offered the full inner size only on axes where it reported itself
                // flexible.
                if (this.mFirstChild != null) {
                    if (!this.mFirstChild.mIsIndependent) {
                        if (this.mFirstChild.mFlexibleHeight > 0) {
                            this.mFirstChild.mFreeHeight = this.mStrictHeight;
                        }
                        if (this.mFirstChild.mFlexibleWidth > 0) {
                            this.mFirstChild.mFreeWidth = this.mStrictWidth;
                        }
                    }
                    this.mFirstChild.update(2);
                    break;
                }
                break;
            }
            case 3: {
                // Only the root takes a fixed position; a child area keeps the mX and mY its
                // parent computed.
                if (this.mParent == null) {
                    this.mX = this.mAreaX;
                    this.mY = this.mAreaY;
                }
                if (this.mFirstChild != null) {
                    if (!this.mFirstChild.mIsIndependent) {
                        this.mFirstChild.computeX(this.mX);
                        this.mFirstChild.computeY(this.mY);
                    }
                    this.mFirstChild.update(3);
                    break;
                }
                break;
            }
        }
    }
    
    private void areaPaint(final Graphics graphics) {
        if (this.mFirstChild != null) {
            this.mFirstChild.paint(graphics);
        }
    }
    
    /**
     * A layer stacks all children over the same inner box, each placed by its own anchor.
     */
    public static LayoutWidget makeLayer(final LayoutWidget parent) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_LAYER, parent, 0, 0);
        widget.layerInit();
        return widget;
    }
    
    private void layerInit() {
        this.mFlex = 0;
    }
    
    /**
     * Without flex the layer takes the largest outer size among its non-independent children; with
     * flex it is flexible on both axes and takes the parent's offer in pass 2.
     */
    private void layerUpdate(final int state) {
        switch (state) {
            case 1: {
                this.mFlexibleHeight = this.mFlex;
                this.mFlexibleWidth = this.mFlex;
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    child.update(1);
                    // The size accumulates only when mFlex is 0, because a flexible layer's size
                    // comes entirely from pass 2.
                    if (!child.mIsIndependent && this.mFlex == 0) {
                        this.mStrictWidth = (short)Math.max(this.mStrictWidth, child.getWidth());
                        this.mStrictHeight = (short)Math.max(this.mStrictHeight, child.getHeight());
                    }
                }
                break;
            }
            case 2: {
                // Each flexible child gets the layer's full inner size, not a share, since layers
                // overlap their children instead of dividing space.
                if (this.mFlex > 0) {
                    this.mStrictWidth = this.mFreeWidth;
                    this.mStrictHeight = this.mFreeHeight;
                }
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    if (!child.mIsIndependent) {
                        if (child.mFlexibleWidth > 0) {
                            child.mFreeWidth = this.mStrictWidth;
                        }
                        if (child.mFlexibleHeight > 0) {
                            child.mFreeHeight = this.mStrictHeight;
                        }
                    }
                    child.update(2);
                }
                break;
            }
            case 3: {
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    if (!child.mIsIndependent) {
                        child.computeX(this.mX);
                        child.computeY(this.mY);
                    }
                    child.update(3);
                }
                break;
            }
        }
    }
    
    private void layerPaint(final Graphics graphics) {
        for (LayoutWidget layoutWidget = this.mFirstChild; layoutWidget != null; layoutWidget = layoutWidget.mSibling) {
            layoutWidget.paint(graphics);
        }
    }
    
    /**
     * A box always fills the space its parent offers and centres or anchors a single first child
     * within it.
     */
    public static LayoutWidget makeBox(final LayoutWidget parent) {
        return poolBasicCreate(DYNAMIC_TYPE_BOX, parent, 0, 0);
    }
    
    private void boxUpdate(final int state) {
        switch (state) {
            case 1: {
                // Reporting flexible on both axes makes parents offer the box space in pass 2.
                this.mFlexibleHeight = (this.mFlexibleWidth = 1);
                if (this.mFirstChild != null) {
                    this.mFirstChild.update(1);
                    break;
                }
                break;
            }
            case 2: {
                // A box's size is only what the parent offered; under a parent that offers nothing
                // it stays zero.
                this.mStrictWidth = this.mFreeWidth;
                this.mStrictHeight = this.mFreeHeight;
                if (this.mFirstChild != null) {
                    if (!this.mFirstChild.mIsIndependent) {
                        if (this.mFirstChild.mFlexibleWidth > 0) {
                            this.mFirstChild.mFreeWidth = this.mStrictWidth;
                        }
                        if (this.mFirstChild.mFlexibleHeight > 0) {
                            this.mFirstChild.mFreeHeight = this.mStrictHeight;
                        }
                    }
                    this.mFirstChild.update(2);
                    break;
                }
                break;
            }
            case 3: {
                if (this.mFirstChild != null) {
                    if (!this.mFirstChild.mIsIndependent) {
                        this.mFirstChild.computeX(this.mX);
                        this.mFirstChild.computeY(this.mY);
                    }
                    this.mFirstChild.update(3);
                    break;
                }
                break;
            }
        }
    }
    
    private void boxPaint(final Graphics graphics) {
        if (this.mFirstChild != null) {
            this.mFirstChild.paint(graphics);
        }
    }
    
    /**
     * Reserves one int slot for the sum of the children's flexible height weights.
     */
    public static LayoutWidget makeColumn(final LayoutWidget parent) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_COLUMN, parent, 1, 0);
        widget.columnInit();
        return widget;
    }
    
    private void columnInit() {
        this.mFlex = 0;
    }
    
    /**
     * A column stacks children vertically: height is the sum of outer heights, width the widest
     * child unless the column is flexible in width.
     */
    private void columnUpdate(final int state) {
        switch (state) {
            case 1: {
                // The weight sum is rebuilt on each pass 1 so children added or changed since the
                // last layout are counted once.
                this.setField_I(FIELD_I_COLUMN_FLEX, 0);
                this.mFlexibleWidth = this.mFlex;
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    child.update(1);
                    if (!child.mIsIndependent) {
                        if (child.mFlexibleHeight > 0) {
                            // One flexible child makes the column flexible in height, so its own
                            // parent will offer it extra height.
                            this.mFlexibleHeight = 1;
                            this.incField_I(FIELD_I_COLUMN_FLEX, child.mFlexibleHeight);
                        }
                        if (this.mFlexibleWidth == 0) {
                            this.mStrictWidth = (short)Math.max(this.mStrictWidth, child.getWidth());
                        }
                        this.mStrictHeight += child.getHeight();
                    }
                }
                break;
            }
            case 2: {
                if (this.mFlexibleWidth > 0) {
                    this.mStrictWidth = this.mFreeWidth;
                }
                int share = 0;
                if (this.getField_I(FIELD_I_COLUMN_FLEX) > 0) {
                    // Example: children total 60 high, offered 100, two flexible children of
                    // weight 1: share is 40 / 2 = 20, each flexible child gets its own height plus
                    // 20, and the column becomes 100 high; an odd remainder from the division is
                    // not handed out.
                    share = Math.max(0, this.mFreeHeight - this.mStrictHeight) / this.getField_I(FIELD_I_COLUMN_FLEX);
                    this.mStrictHeight = (short)Math.max(this.mStrictHeight, this.mFreeHeight);
                }
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    if (!child.mIsIndependent) {
                        if (child.mFlexibleWidth > 0) {
                            child.mFreeWidth = this.mStrictWidth;
                        }
                        if (child.mFlexibleHeight > 0) {
                            // The extra height is added to the child's inner height, so its
                            // margins stay as they were.
                            child.mFreeHeight = (short)(child.mStrictHeight + child.mFlexibleHeight * share);
                        }
                    }
                    child.update(2);
                }
                break;
            }
            case 3: {
                LayoutWidget child = this.mFirstChild;
                // x stays fixed while y advances by each placed child's outer height, stacking
                // children from the column's top.
                final short x = this.mX;
                short y = this.mY;
                while (child != null) {
                    if (!child.mIsIndependent) {
                        child.computeX(x);
                        child.computeY(y);
                        y += child.getHeight();
                    }
                    child.update(3);
                    child = child.mSibling;
                }
                break;
            }
        }
    }
    
    private void columnPaint(final Graphics graphics) {
        for (LayoutWidget layoutWidget = this.mFirstChild; layoutWidget != null; layoutWidget = layoutWidget.mSibling) {
            layoutWidget.paint(graphics);
        }
    }
    
    /**
     * Reserves one int slot for the sum of the children's flexible width weights.
     */
    public static LayoutWidget makeRow(final LayoutWidget parent) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_ROW, parent, 1, 0);
        widget.rowInit();
        return widget;
    }
    
    private void rowInit() {
        this.mFlex = 0;
    }
    
    /**
     * Row is the horizontal mirror of column: width is the sum of outer widths, height the tallest
     * child unless the row is flexible in height.
     */
    private void rowUpdate(final int state) {
        switch (state) {
            case 1: {
                this.setField_I(FIELD_ROW_FLEXIBLE_PART, 0);
                this.mFlexibleHeight = this.mFlex;
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    child.update(1);
                    if (!child.mIsIndependent) {
                        if (child.mFlexibleWidth > 0) {
                            this.mFlexibleWidth = 1;
                            this.incField_I(FIELD_ROW_FLEXIBLE_PART, child.mFlexibleWidth);
                        }
                        this.mStrictWidth += child.getWidth();
                        if (this.mFlexibleHeight == 0) {
                            this.mStrictHeight = (short)Math.max(this.mStrictHeight, child.getHeight());
                        }
                    }
                }
                break;
            }
            case 2: {
                if (this.mFlexibleHeight > 0) {
                    this.mStrictHeight = this.mFreeHeight;
                }
                int share = 0;
                if (this.getField_I(FIELD_ROW_FLEXIBLE_PART) > 0) {
                    // Example: content 150 wide, offered 240, three flexible children of weight 1:
                    // share is 90 / 3 = 30 and each gets its own width plus 30.
                    share = Math.max(0, this.mFreeWidth - this.mStrictWidth) / this.getField_I(FIELD_ROW_FLEXIBLE_PART);
                    this.mStrictWidth = (short)Math.max(this.mStrictWidth, this.mFreeWidth);
                }
                for (LayoutWidget child = this.mFirstChild; child != null; child = child.mSibling) {
                    if (!child.mIsIndependent) {
                        if (child.mFlexibleWidth > 0) {
                            child.mFreeWidth = (short)(child.mStrictWidth + child.mFlexibleWidth * share);
                        }
                        if (child.mFlexibleHeight > 0) {
                            child.mFreeHeight = this.mStrictHeight;
                        }
                    }
                    child.update(2);
                }
                break;
            }
            case 3: {
                LayoutWidget child = this.mFirstChild;
                short x = this.mX;
                final short y = this.mY;
                while (child != null) {
                    if (!child.mIsIndependent) {
                        child.computeX(x);
                        child.computeY(y);
                        // Independent children do not advance x, so they take no horizontal space
                        // in the row.
                        x += child.getWidth();
                    }
                    child.update(3);
                    child = child.mSibling;
                }
                break;
            }
        }
    }
    
    private void rowPaint(final Graphics graphics) {
        for (LayoutWidget layoutWidget = this.mFirstChild; layoutWidget != null; layoutWidget = layoutWidget.mSibling) {
            layoutWidget.paint(graphics);
        }
    }
    
    /**
     * Loads the image once at creation; its natural size becomes the strict size in every pass 1.
     */
    public static LayoutWidget makeImage(final LayoutWidget parent, final int imageId) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_IMAGE, parent, 0, 0);
        widget.imageInit(imageId);
        return widget;
    }
    
    private void imageInit(final int imageId) {
        this.mImageResource = ScreenManager.loadImage(imageId);
    }
    
    /**
     * Images are fixed-size, so only pass 1 has work; passes 2 and 3 rely on the parent for
     * position.
     */
    private void imageUpdate(final int state) {
        switch (state) {
            case 1: {
                this.mStrictWidth = (short)this.mImageResource.getWidth();
                this.mStrictHeight = (short)this.mImageResource.getHeight();
                break;
            }
        }
    }
    
    private void imagePaint(final Graphics graphics) {
        // Anchor 0 is TOP|LEFT for Graphics, matching the content corner computed from the
        // margins.
        graphics.drawImage(this.mImageResource, this.mX + this.mMarginLeft, this.mY + this.mMarginTop, 0);
    }
    
    public static LayoutWidget makeString(final LayoutWidget parent, final int stringId) {
        return makeString(parent, stringId, false);
    }
    
    public static LayoutWidget makeString(final LayoutWidget parent, final int stringId, final boolean multiline) {
        return makeString(parent, stringId, multiline, 0);
    }
    
    /**
     * Reserves five int slots, resolves the string address from StringIds.STRING_TABLE, and
     * defaults to font 1 with the given wrap settings.
     */
    public static LayoutWidget makeString(final LayoutWidget parent, final int stringId, final boolean multiline, final int wrapWidth) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_STRING, parent, 5, 0);
        widget.stringSet(StringIds.STRING_TABLE, stringId);
        widget.setField_I(FIELD_I_STRING_IS_MULTILINE, multiline ? 1 : 0);
        widget.setField_I(FIELD_I_STRING_WRAP_WIDTH, wrapWidth);
        widget.stringSetFontId(1);
        return widget;
    }
    
    /**
     * Sets the widget's font as the current ScreenManager font without restoring it, then returns
     * the line count from ScreenManager.wrapLines.
     */
    public int stringNbLines() {
        int wrapLines = 0;
        final int wrapWidth = this.getField_I(FIELD_I_STRING_WRAP_WIDTH);
        ScreenManager.setFont(this.getField_I(FIELD_I_STRING_FONT_ID));
        // A wrap width of 0 means wrapping at the space from mX to the screen's right edge, so the
        // result depends on the last layout's position.
        if (wrapWidth != 0) {
            wrapLines = ScreenManager.wrapLines(this.getField_I(FIELD_I_STRING_ADDR), wrapWidth);
        }
        else {
            wrapLines = ScreenManager.wrapLines(this.getField_I(FIELD_I_STRING_ADDR), Clock.getScreenWidth() - this.mX);
        }
        return wrapLines;
    }
    
    public void stringSetWrapMaxWidth(final int width) {
        this.setField_I(FIELD_I_STRING_WRAP_WIDTH, width);
    }
    
    public int stringGetWrapMaxWidth() {
        return this.getField_I(FIELD_I_STRING_WRAP_WIDTH);
    }
    
    public int stringGetAddr() {
        return this.getField_I(FIELD_I_STRING_ADDR);
    }
    
    public void stringSetAddr(final int addr) {
        this.setField_I(FIELD_I_STRING_ADDR, addr);
    }
    
    public void stringSet(final int group, final int stringId) {
        this.stringSetAddr(ScreenManager.stringAddr(group, stringId));
    }
    
    public void stringSetFont(final int fontId) {
        this.stringSetFontId(fontId);
    }
    
    public void stringSetFontId(final int fontId) {
        this.setField_I(FIELD_I_STRING_FONT_ID, fontId);
    }
    
    /**
     * Measures in pass 1 and, for multiline strings, re-measures in pass 3 once the position is
     * known.
     */
    private void stringUpdate(final int state) {
        switch (state) {
            case 1: {
                // The current font is ScreenManager-wide state, so it is saved and restored around
                // measuring to leave other drawing unaffected.
                final int savedFont = ScreenManager.getFont();
                final int fontId = this.getField_I(FIELD_I_STRING_FONT_ID);
                ScreenManager.setFont(fontId);
                final int addr = this.getField_I(FIELD_I_STRING_ADDR);
                final int wrapWidth = this.getField_I(FIELD_I_STRING_WRAP_WIDTH);
                if (wrapWidth != 0) {
                    ScreenManager.measureString(addr, mStringDimensions, wrapWidth);
                }
                else {
                    ScreenManager.measureString(addr, mStringDimensions);
                }
                this.mStrictWidth = (short)mStringDimensions[0];
                this.mStrictHeight = (short)mStringDimensions[1];
                ScreenManager.setFont(savedFont);
                break;
            }
            // A multiline string without a wrap width can only wrap correctly once mX is known,
            // which first happens in pass 3.
            case 3: {
                if (this.getField_I(FIELD_I_STRING_IS_MULTILINE) == 1) {
                    final int savedFont = ScreenManager.getFont();
                    final int fontId = this.getField_I(FIELD_I_STRING_FONT_ID);
                    ScreenManager.setFont(fontId);
                    final int addr = this.getField_I(FIELD_I_STRING_ADDR);
                    final int wrapWidth = this.getField_I(FIELD_I_STRING_WRAP_WIDTH);
                    if (wrapWidth != 0) {
                        ScreenManager.wrapLines(addr, wrapWidth);
                        ScreenManager.measureString(addr, mStringDimensions, wrapWidth);
                    }
                    else {
                        ScreenManager.wrapLines(addr, Clock.getScreenWidth() - this.mX);
                        ScreenManager.measureString(addr, mStringDimensions);
                    }
                    // A size change after rewrapping marks the root dirty, which makes
                    // updateScreen or paint run their second layout round.
                    if (mStringDimensions[0] != this.mStrictWidth || mStringDimensions[1] != this.mStrictHeight) {
                        this.invalidate();
                    }
                    ScreenManager.setFont(savedFont);
                    break;
                }
                break;
            }
            case 2: {
                break;
            }
        }
    }
    
    /**
     * Draws at the content corner with the widget's anchor and wrap width, using the widget's font
     * and restoring the previous one afterwards.
     */
    private void stringPaint(final Graphics graphics) {
        final int savedFont = ScreenManager.getFont();
        final int fontId = this.getField_I(FIELD_I_STRING_FONT_ID);
        final int wrapWidth = this.getField_I(FIELD_I_STRING_WRAP_WIDTH);
        ScreenManager.setFont(fontId);
        final int addr = this.getField_I(FIELD_I_STRING_ADDR);
        final int x = this.mX + this.mMarginLeft;
        final int y = this.mY + this.mMarginTop;
        final int anchor = this.mAnchor;

        // The object field is read only when this widget has address 0 and the shared
        // drawFromString is not empty.
        if (drawFromString.compareTo("") != 0 && addr == 0)
        {
            ScreenManager.drawString(graphics, addr, x, y, anchor, wrapWidth, (String) this.getField_A(FIELD_A_STRING_MEMORY));
        }
        else
        {
            ScreenManager.drawString(graphics, addr, x, y, anchor, wrapWidth);
        }
        ScreenManager.setFont(savedFont);
    }
    
    /**
     * Reserves two int slots for a frame number and a flag saying whether that frame was set.
     */
    public static LayoutWidget makeSprite(final LayoutWidget parent, final Sprite mSpriteResource) {
        final LayoutWidget widget = poolBasicCreate(DYNAMIC_TYPE_SPRITE, parent, 2, 0);
        widget.mSpriteResource = mSpriteResource;
        return widget;
    }
    
    private void spriteInit(final Sprite mSpriteResource) {
        this.mSpriteResource = mSpriteResource;
    }
    
    public Sprite spriteGet() {
        return this.mSpriteResource;
    }
    
    public void spriteSet(final Sprite mSpriteResource) {
        this.mSpriteResource = mSpriteResource;
    }
    
    /**
     * Once called, the stored frame is applied on every later paint, because the flag is never
     * cleared here.
     */
    public void spriteSetFrame(final int frame) {
        this.setField_I(FIELD_I_SPRITE_FRAME, frame);
        this.setField_I(FIELD_I_SPRITE_SET_FRAME, 1);
    }
    
    /**
     * The sprite's own width and height become its size in pass 1, and pass 3 pushes the final
     * content corner to the sprite.
     */
    private void spriteUpdate(final int state) {
        switch (state) {
            case 1: {
                this.mStrictWidth = (short)this.mSpriteResource.width;
                this.mStrictHeight = (short)this.mSpriteResource.height;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                this.mSpriteResource.setPosition(this.mX + this.mMarginLeft, this.mY + this.mMarginTop);
                break;
            }
        }
    }
    
    /**
     * Independent sprites skip all layout passes, so their position is pushed here from
     * setIndependentPosition's coordinates.
     */
    private void spritePaint(final Graphics graphics) {
        if (this.mIsIndependent) {
            this.mSpriteResource.setPosition(this.mX, this.mY);
        }
        if (this.getField_I(FIELD_I_SPRITE_SET_FRAME) == 1) {
            this.mSpriteResource.frame = this.getField_I(FIELD_I_SPRITE_FRAME);
        }
        this.mSpriteResource.draw(graphics);
    }
    
    /**
     * Empty hook for subclasses, called with UPDATE_STATE_ENTER, UPDATE_STATE_HAS_DIMENSION and
     * UPDATE_STATE_EXIT during layout of external types.
     */
    public void extraUpdate(final int state) {
    }
    
    /**
     * This drives a single child and calls the public extraUpdate hook with 0, 1 and 2: before
     * measuring the child, after handing it space, and after placing it. The size follows the
     * child's outer size, unless the child is independent, and pass 2 only grows it to the offer,
     * never shrinks it.
     */
    private final void extraUpdate(final int state, final int marker) {
        switch (state) {
            case 1: {
                this.extraUpdate(UPDATE_STATE_ENTER);
                if (this.mFirstChild != null) {
                    this.mFirstChild.update(1);
                    if (this.mFirstChild.mIsIndependent) {
                        break;
                    }
                    if (this.mFirstChild.mFlexibleWidth > 0) {
                        this.mFlexibleWidth = 1;
                    }
                    if (this.mFirstChild.mFlexibleHeight > 0) {
                        this.mFlexibleHeight = 1;
                    }
                    this.mStrictWidth = (short)this.mFirstChild.getWidth();
                    this.mStrictHeight = (short)this.mFirstChild.getHeight();
                    break;
                }
                break;
            }
            case 2: {
                // Pass 2 uses the offer only to grow, so a widget measured at 80 and offered 60
                // stays 80.
                if (this.mFlexibleWidth != 0) {
                    this.mStrictWidth = (short)Math.max(this.mStrictWidth, this.mFreeWidth);
                }
                if (this.mFlexibleHeight != 0) {
                    this.mStrictHeight = (short)Math.max(this.mStrictHeight, this.mFreeHeight);
                }
                if (this.mFirstChild != null) {
                    if (this.mFirstChild.mFlexibleWidth > 0) {
                        this.mFirstChild.mFreeWidth = this.mStrictWidth;
                    }
                    if (this.mFirstChild.mFlexibleHeight > 0) {
                        this.mFirstChild.mFreeHeight = this.mStrictHeight;
                    }
                    this.mFirstChild.update(2);
                }
                // The hook runs after the child got its space, so a subclass can read final sizes
                // there.
                this.extraUpdate(UPDATE_STATE_HAS_DIMENSION);
                break;
            }
            case 3: {
                if (this.mFirstChild != null) {
                    if (!this.mFirstChild.mIsIndependent) {
                        this.mFirstChild.computeX(this.mX);
                        this.mFirstChild.computeY(this.mY);
                    }
                    this.mFirstChild.update(3);
                }
                // The hook runs after the child and its subtree are positioned.
                this.extraUpdate(UPDATE_STATE_EXIT);
                break;
            }
        }
    }
    
    /**
     * Default painting for external types, drawing only the first child; subclasses may override
     * it.
     */
    public void extraPaint(final Graphics graphics) {
        if (this.mFirstChild != null) {
            this.mFirstChild.paint(graphics);
        }
    }
    
    /**
     * Public entry to setField_I for code outside this class.
     */
    public void set_I(final int index, final int value) {
        this.setField_I(index, value);
    }
    
    /**
     * This bypasses the recycling pool and keeps the text in its object field 0, which is painted
     * while the static drawFromString is not empty. It fixes the wrap width at 128 and leaves the
     * address field unset.
     */
    public static LayoutWidget makeStringFromString(final LayoutWidget parent, final String text) {
        try {
            final LayoutWidget instance = (LayoutWidget) mClass.newInstance();

            // The text becomes the shared drawFromString, so it also decides whether string
            // widgets created earlier with address 0 paint their stored text.
            drawFromString = new String(text);

            // Five int slots as for other strings, plus one object slot for the text.
            instance.init(DYNAMIC_TYPE_STRING, parent, (short)5, (short)1);
            instance.setField_A(FIELD_A_STRING_MEMORY, drawFromString);
            instance.setField_I(FIELD_I_STRING_IS_MULTILINE, 0);
            instance.setField_I(FIELD_I_STRING_WRAP_WIDTH, 128);
            instance.stringSetFontId(1);
            return instance;
        }
        catch (Throwable thrown) {
            // Any failure, including instantiation through a null mClass, is rethrown unchanged
            // instead of returning null as poolBasicCreate does.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        // Looks up this class by name for mClass; newInstance then needs a public no-argument
        // constructor, which the implicit default constructor provides.
        try {
            mClass = Class.forName("unnamed.LayoutWidget");
        }
        catch (Exception ex) {
            mClass = null;
        }
    }
}
