package org.videolan.libvlc.library;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f060026;

        private color() {}
    }

    public static final class id {
        public static int player_surface_frame = 0x7f090150;
        public static int remote_player_surface = 0x7f090162;
        public static int remote_player_surface_frame = 0x7f090163;
        public static int remote_subtitles_surface = 0x7f090164;
        public static int subtitles_surface_stub = 0x7f0901a3;
        public static int surface_stub = 0x7f0901a4;
        public static int surface_subtitles = 0x7f0901a5;
        public static int surface_video = 0x7f0901a6;
        public static int texture_stub = 0x7f0901b0;
        public static int texture_video = 0x7f0901b1;

        private id() {}
    }

    public static final class layout {
        public static int player_remote = 0x7f0b0088;
        public static int surface_view = 0x7f0b008e;
        public static int texture_view = 0x7f0b008f;
        public static int vlc_video_layout = 0x7f0b0090;

        private layout() {}
    }

    public static final class string {
        public static int build_vlc_revision = 0x7f0e004a;

        private string() {}
    }
}
