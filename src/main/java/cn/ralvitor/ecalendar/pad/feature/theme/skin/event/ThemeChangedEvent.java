package cn.ralvitor.ecalendar.pad.feature.theme.skin.event;

/** The skin (theme colors or background) changed. */
public class ThemeChangedEvent {
}
