/*
 * Public field holder for report request values; version defaults to "2".
 */
package app.report;

public class ReportParams {
    public String appId;
    public String appKey;
    public String version = "2";
    public String operator;
    public String token;
}
