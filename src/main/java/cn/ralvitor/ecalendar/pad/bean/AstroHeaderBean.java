package cn.ralvitor.ecalendar.pad.bean;

/** The horoscope shown in the astro page's header, read back from its cache. */
public class AstroHeaderBean extends AstroInfo {
}
