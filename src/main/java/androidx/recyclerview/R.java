package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {

        public static final int fastScrollEnabled = 2130969097;
        public static final int fastScrollHorizontalThumbDrawable = 2130969098;
        public static final int fastScrollHorizontalTrackDrawable = 2130969099;
        public static final int fastScrollVerticalThumbDrawable = 2130969100;
        public static final int fastScrollVerticalTrackDrawable = 2130969101;
        public static final int layoutManager = 2130969274;
        public static final int reverseLayout = 2130969630;
        public static final int spanCount = 2130969722;
        public static final int stackFromEnd = 2130969737;
        public static final int recyclerViewStyle = 2130969615;

        private attr() {}
    }

    public static final class id {

        public static final int item_touch_helper_previous_elevation = 2131362251;

        private id() {}
    }

    public static final class dimen {


        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165409;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165410;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165411;
        public static final int fastscroll_default_thickness = 2131165388;
        public static final int fastscroll_margin = 2131165389;
        public static final int fastscroll_minimum_range = 2131165390;

        private dimen() {}
    }

    public static final class styleable {
        private styleable() { }

        static {
            RecyclerView = new int[] {
                    0x010100c4, 0x010100eb, 0x010100f1, 0x7f040209,
                    0x7f04020a, 0x7f04020b, 0x7f04020c,
                    0x7f04020d, 0x7f0402ba, 0x7f04041e,
                    0x7f04047a, 0x7f040489};

            RecyclerView_android_clipToPadding = 1;
            RecyclerView_android_descendantFocusability = 2;
            RecyclerView_android_orientation = 0;

            RecyclerView_fastScrollEnabled = 3;
            RecyclerView_fastScrollHorizontalThumbDrawable = 4;
            RecyclerView_fastScrollHorizontalTrackDrawable = 5;
            RecyclerView_fastScrollVerticalThumbDrawable = 6;
            RecyclerView_fastScrollVerticalTrackDrawable = 7;
            RecyclerView_layoutManager = 8;
            RecyclerView_reverseLayout = 9;
            RecyclerView_spanCount = 10;
            RecyclerView_stackFromEnd = 11;

        }
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;

    }
}
