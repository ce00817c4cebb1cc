package meta.core.res;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int colorLoadingBackground = 2130968617;
    }
    public static final class drawable {
        private drawable() {}
        public static final int app_splash_image_china = 2131099734;
        public static final int icon_floatball_china = 2131099749;
        public static final int virginframe = 2131099774;
    }
}
