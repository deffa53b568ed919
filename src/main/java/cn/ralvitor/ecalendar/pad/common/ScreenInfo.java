package cn.ralvitor.ecalendar.pad.common;

/** AppConfig's screen size under the name the life pages use. */
public class ScreenInfo extends AppConfig {
}
