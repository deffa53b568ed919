/*
 * Formats numbers for display. Byte counts become B, K, M or G with two decimals, large counts are
 * shown in units of ten thousand (万) with one floored decimal, and doubles get up to two decimals
 * with trailing zeros trimmed.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import base.util.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字的格式化工具类
 * 
 */
public class NumberFormatUtils {
	/**
	 * 文件大小格式化
	 */
	public static String formatFileSize(long filesize){
		// 定义GB的计算常量
		int GB = 1024 * 1024 * 1024;
		// 定义MB的计算常量
		int MB = 1024 * 1024;
		// 定义KB的计算常量
		int KB = 1024;
		// 格式化小数
		DecimalFormat df = new DecimalFormat("#.00");
		// Units step by 1024: 1536 gives "1.50K" and 512 gives "512.00B".
		String resultSize = "";
		if (filesize < KB) {
			resultSize = df.format(filesize) + "B";
		} else if (filesize < MB) {
			resultSize = df.format(filesize / (double)KB) + "K";
		} else if (filesize < GB) {
			resultSize = df.format(filesize / (double)MB) + "M";
		} else if (filesize >= GB) {
			resultSize = df.format(filesize / (double)GB) + "G";
		}
		// 当文件的大小为0时输出0.00B
		if(resultSize.equals(".00B")){
		    resultSize =  "0.00B";
		}
		return resultSize;
	}
	
    /**
     * 计数格式化。小于9999直接返回，否则以万为单位保留一位小数（向下取整）。如10055-->1万 ; 54321-->5.4万
     */
    public static String formatWanCount(long number){
    	// The value 9999 itself goes through formatWanDecimal and becomes "0.9万".
    	if (number < 9999) {
    		return String.valueOf(number);
		}
    	return 	formatWanDecimal(number) + "万";
    }
	
    /**
     * 除以一万后保留一位小数（向下取整），小数为0则显示整数
     */
    public static String formatWanDecimal(long number) {
        try {
            BigDecimal num = new BigDecimal(number);
            BigDecimal tenThousand = new BigDecimal(10000.00);
            // Division by 10000 always terminates, so divide needs no rounding mode; the floor to
            // one decimal then turns 1.0055 into 1.0, which the ".0" check trims to "1".
            double doubleValue = num.divide(tenThousand).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
            String result = String.valueOf(doubleValue);
            if (result.endsWith(".0")) {
                result = result.substring(0, result.indexOf("."));
            }
            return result;
        } catch (Exception e) {
            return String.valueOf(number);
        }
    }
    
    /**
     * 保留两位小数，没有小数点则显示整数
     */
    public static String formatDouble(double value) {
        try {
            // Values below 1 skip the "#.00" pattern, which would print 0.5 as ".50".
            if (value < 1) {
                return String.valueOf(value);
            }

            DecimalFormat df = new DecimalFormat("#.00");
            String number = df.format(value);
            // Trims "3.00" to "3" and "2.50" to "2.5", while "1.23" stays as it is.
            if (number.endsWith(".00")) {
                number = number.substring(0, number.indexOf("."));
            } else if (number.contains(".") && number.endsWith("0")) {
                number = number.substring(0, number.length() - 1);
            }
            return number;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return String.valueOf(value);
        }
    }
	
}
