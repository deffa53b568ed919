package cn.ralvitor.ecalendar.pad.common.http;

/**
 * The envelope every JSON answer of the app's servers has: a status code (1000 for success,
 * 1004 for an expired session) and a description. Response beans extend it with their data.
 */
public class BaseResponse {
    public int status;
    public String desc;
}
