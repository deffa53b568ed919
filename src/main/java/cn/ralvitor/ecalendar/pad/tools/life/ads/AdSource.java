/*
 * Pairs an ad source type with its id; the feed listeners pass it back when a load fails.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

public class AdSource {

	public String sourceType;
	public String sourceId;

	public AdSource(String sourceType, String sourceId) {
		this.sourceType = sourceType;
		this.sourceId = sourceId;
	}
}
