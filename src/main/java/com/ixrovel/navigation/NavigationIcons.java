package com.ixrovel.navigation;

import com.ixrovel.music.AppResources;

public class NavigationIcons {
    /**
     * Kept in the same order as nav_menu_items. An entry of 0 marks a row without an icon, and the
     * adapter hides that icon.
     */
    public static int[] menuIcons=new int[]{
            AppResources.MusicIcons.ic_library_music_white_24dp,
            AppResources.MusicIcons.ic_video_library_white_24dp,
            AppResources.MusicIcons.ic_folder_white_24dp,
            0,
            AppResources.MusicIcons.ic_palette,
            AppResources.MusicIcons.ic_share_white_24dp,
            AppResources.MusicIcons.ic_flag_white_24dp,
            AppResources.MusicIcons.ic_info_white_24dp};
}
