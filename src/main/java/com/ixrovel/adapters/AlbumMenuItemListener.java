/*
 * Handles taps on an album row's popup menu, turning the chosen item into a player call or a
 * screen launch. It holds the row's adapter, album id and album name, and reaches the host
 * activity through adapter.fragment on each tap. Play, queue and delete first load the album's
 * song ids through MusicPlayer, while playlist creation and search only start an activity. Every
 * tap returns true, so the menu treats it as handled, even for an item id that matches no branch.
 */
package com.ixrovel.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import com.ixrovel.music.CreatePlaylist;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.SearchSongs;

class AlbumMenuItemListener
    implements android.widget.PopupMenu.OnMenuItemClickListener
{
    final AlbumListAdapter adapter;
    /**
     * Kept as a string and parsed to a long on each use, so a non-numeric id throws
     * NumberFormatException when the item is tapped, not at construction.
     */
    final String albumId;
    final String albumName;

    AlbumMenuItemListener(AlbumListAdapter adapter, String albumId, String albumName)
    {
        this.adapter = adapter;
        this.albumId = albumId;
        this.albumName = albumName;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if(i == R.id.action_play){
            long songIds[] = MusicPlayer.getSongsForAlbum(adapter.fragment.getActivity(), Long.parseLong(albumId));
            // Plays the whole album starting at index 0, the first id the lookup returned.
            MusicPlayer.playAll(adapter.fragment.getActivity(), songIds, 0);
        }
        else
        if(i == R.id.action_addtoque)
        {
            long songIds[] = MusicPlayer.getSongsForAlbum(adapter.fragment.getActivity(), Long.parseLong(albumId));
            MusicPlayer.addToQueue(adapter.fragment.getActivity(), songIds);
        } else
        if(i == R.id.action_creatplaylist)
        {
            Intent intent = new Intent();
            intent.setClass(adapter.fragment.getActivity(), CreatePlaylist.class);
            adapter.fragment.getActivity().startActivityForResult(intent, 4);
        } else
        if(i == R.id.action_delete)
        {
            long songIds[] = MusicPlayer.getSongsForAlbum(adapter.fragment.getActivity(), Long.parseLong(albumId));
            // Chooses the removable-storage wording when external storage is removable and the
            // other string otherwise, then formats the album name into it.
            String description = String.format(Environment.isExternalStorageRemovable() ? adapter.fragment.getActivity().getString(R.string.delete_album_desc) : adapter.fragment.getActivity().getString(R.string.delete_album_desc_nosdcard), new Object[] {
                albumName
            });
            Bundle bundle = new Bundle();
            bundle.putString("description", description);
            bundle.putLongArray("items", songIds);
            Intent intent = new Intent();
            intent.setClass(adapter.fragment.getActivity(), DeleteItems.class);
            intent.putExtras(bundle);
            // A negative request code means no result is delivered back to the activity.
            adapter.fragment.getActivity().startActivityForResult(intent, -1);
        }
        else
        if(i == R.id.action_search)
        {
            Intent intent = new Intent();
            intent.setClass(adapter.fragment.getActivity(), SearchSongs.class);
            adapter.fragment.getActivity().startActivity(intent);
        }
        return true;
    }
}
