/*
 * Icon resource per menu position, read by index in NavigationMenuBuilder; a 0 entry means the row
 * shows no icon.
 */
package com.ixrovel.navigation;

import com.ixrovel.music.R;

public class NavigationIcons {
    public static int[] menuIcons=new int[]{
            R.drawable.ic_library_music_white_24dp,
            R.drawable.ic_video_library_white_24dp,
            R.drawable.ic_folder_white_24dp,
            0,
            R.drawable.ic_palette,
            R.drawable.ic_share_white_24dp,
            R.drawable.ic_flag_white_24dp,
            R.drawable.ic_info_white_24dp};
}
