/*
 * Holds two public boolean flags and has no behavior of its own.
 */
package cn.ralvitor.ecalendar.pad.tools.album.model.event;

public class AlbumStateFlags {

    public boolean visible;

    public boolean enabled;
}
