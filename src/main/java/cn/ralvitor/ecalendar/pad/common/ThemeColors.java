package cn.ralvitor.ecalendar.pad.common;

/** AppConfig's shared values (screen size, paths, keys) under the name the weather pages use. */
public class ThemeColors extends AppConfig {
}
