package com.ixrovel.music;

/** Aliases of R fields, grouped by resource type under the names the code reads them by. */
public final class AppResources {

    private AppResources() {
    }

    /** R.layout */
    public static final class layout {
        public static final int fragment_sdcard_detail_screen = R.layout.fragment_sdcard_detail_screen;
        public static final int navigation_header_title = R.layout.navigation_header_title;
        public static final int navigation_item_counter = R.layout.navigation_item_counter;
        public static final int playlistfragment = R.layout.playlistfragment;
        public static final int track_list_item_genere = R.layout.track_list_item_genere;
    }

    /** R.layout */
    public static final class Layouts {
        public static final int album_list_item_grid = R.layout.album_list_item_grid;
        public static final int edit_track_list_item = R.layout.edit_track_list_item;
        public static final int sdcardsongitem = R.layout.sdcardsongitem;
    }

    /** R.id */
    public static final class id {
        public static final int action_addtoque = R.id.action_addtoque;
        public static final int action_play = R.id.action_play;
        public static final int action_shuffle = R.id.action_shuffle;
        public static final int action_view = R.id.action_view;
        public static final int artist = R.id.artist;
        public static final int counter = R.id.counter;
        public static final int icon = R.id.icon;
        public static final int line1 = R.id.line1;
        public static final int line2 = R.id.line2;
        public static final int menu = R.id.menu;
        public static final int ns_menu_row = R.id.ns_menu_row;
        public static final int play_listView = R.id.play_listView;
        public static final int songList = R.id.songList;
        public static final int title = R.id.title;
        public static final int viewNavigation = R.id.viewNavigation;
    }

    /** R.id */
    public static final class Ids {
        public static final int action_delete = R.id.action_delete;
        public static final int action_edit = R.id.action_edit;
        public static final int action_partial_shuffle = R.id.action_partial_shuffle;
        public static final int action_play = R.id.action_play;
        public static final int action_rname = R.id.action_rname;
        public static final int action_shuffle = R.id.action_shuffle;
        public static final int album_list_artist = R.id.album_list_artist;
        public static final int album_list_bottom = R.id.album_list_bottom;
        public static final int album_name = R.id.album_name;
        public static final int albumimageView1 = R.id.albumimageView1;
        public static final int dragImage = R.id.dragImage;
        public static final int duration = R.id.duration;
        public static final int image = R.id.image;
        public static final int line1 = R.id.line1;
        public static final int line2 = R.id.line2;
        public static final int menu = R.id.menu;
        public static final int play_indicator = R.id.play_indicator;
        public static final int textViewItem = R.id.textViewItem;
        public static final int textViewcount2 = R.id.textViewcount2;
    }

    /** R.string */
    public static final class string {
        public static final int delete_playlist_menu = R.string.delete_playlist_menu;
        public static final int edit_playlist_menu = R.string.edit_playlist_menu;
        public static final int play_selection = R.string.play_selection;
        public static final int rename_playlist_menu = R.string.rename_playlist_menu;
    }

    /** R.string */
    public static final class Strings {
        public static final int albumsongseparator = R.string.albumsongseparator;
        public static final int unknown_album_name = R.string.unknown_album_name;
        public static final int unknown_artist_name = R.string.unknown_artist_name;
    }

    /** R.menu */
    public static final class menu {
        public static final int menu_genre = R.menu.menu_genre;
    }

    /** R.menu */
    public static final class Menus {
        public static final int menu_album = R.menu.menu_album;
    }

    /** R.array */
    public static final class array {
        public static final int nav_menu_items = R.array.nav_menu_items;
    }

    /** R.drawable */
    public static final class MusicIcons {
        public static final int app_music = R.drawable.app_music;
        public static final int ic_equalizer_white_36dp = R.drawable.ic_equalizer_white_36dp;
        public static final int ic_flag_white_24dp = R.drawable.ic_flag_white_24dp;
        public static final int ic_folder_white_24dp = R.drawable.ic_folder_white_24dp;
        public static final int ic_info_white_24dp = R.drawable.ic_info_white_24dp;
        public static final int ic_library_music_white_24dp = R.drawable.ic_library_music_white_24dp;
        public static final int ic_palette = R.drawable.ic_palette;
        public static final int ic_placeholder_big = R.drawable.ic_placeholder_big;
        public static final int ic_placeholder_small = R.drawable.ic_placeholder_small;
        public static final int ic_share_white_24dp = R.drawable.ic_share_white_24dp;
        public static final int ic_video_library_white_24dp = R.drawable.ic_video_library_white_24dp;
    }

    /** R.color */
    public static final class Colors {
        public static final int pagestrip = R.color.pagestrip;
        public static final int textcolor = R.color.textcolor;
    }
}
