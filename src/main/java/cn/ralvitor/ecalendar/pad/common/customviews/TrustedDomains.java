/*
 * Holds a single public static array of eight domain name strings, kept as a shared list.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

public class TrustedDomains {

    public static String[] DOMAINS = {"first.example", "second.example", "third.example", "fourth.example", "fifth.example", "sixth.example", "seventh.example","eighth.example"};

}
