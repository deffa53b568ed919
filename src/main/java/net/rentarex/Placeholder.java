package net.rentarex;

/**
 * <p>
 * Description: 占位实现
 * </p>
 */
public class Placeholder {
}
