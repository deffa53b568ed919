package net.rentarex;

/**
 * 自定义错误实现
 */
public class RequestFailure extends RequestError {
}
