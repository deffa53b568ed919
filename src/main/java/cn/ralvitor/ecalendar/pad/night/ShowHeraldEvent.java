package cn.ralvitor.ecalendar.pad.night;

/**
 * Bus event: the live programme has ended, so the night radio screen goes back to the herald
 * (programme list).
 */
public class ShowHeraldEvent {
}
