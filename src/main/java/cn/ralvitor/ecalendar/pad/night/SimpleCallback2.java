package cn.ralvitor.ecalendar.pad.night;

/** A result handed back with its success flag. */
interface SimpleCallback2<A, B> {
    void callback(A a, B b);
}
