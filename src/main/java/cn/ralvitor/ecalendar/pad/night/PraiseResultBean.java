package cn.ralvitor.ecalendar.pad.night;

/** Result of a like request on a programme: whether it is now liked, and its like count. */
class PraiseResultBean {
    boolean voted;
    long prise;
}
