/*
 * Declares one string constant, PRE_NAME, reachable as Constant.PRE_NAME.
 */
package test.leike.util;

public  interface Constant {
 String PRE_NAME = "my_pre";

}
