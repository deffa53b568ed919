/*
 * Resizes the editor's poll list to the count chosen in the cycle dialog, trimming or padding at
 * the end, then refreshes the count text.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

    class PollCountHandler implements PollCycleDialog.CycleSelectListener{
        private final PollAlarmEditor editor;
        PollCountHandler(PollAlarmEditor editor){
            this.editor = editor;
        }
        @Override
        public void onCycleSelected(int index) {
            // Index 0 means two entries, e.g. index 3 gives 5; an unchanged count skips both
            // branches and the text refresh.
            int newCount = index+2;
            int count = editor.alarmBean.alarmBean.pollAlarmBeans.size();
            if ( newCount < count ) {
                // The bound is fixed because count shrinks each pass; 6 down to 4 removes indices
                // 5 then 4, keeping earlier entries.
                int tem = count;
                for (int i = 0; i < tem - newCount; i++) {
                    this.editor.alarmBean.alarmBean.pollAlarmBeans.remove(count - 1);
                    count--;
                }
                this.editor.updatePollCountText();
            }else if ( newCount > count ){
                int tem = newCount;
                // New entries are default PollConfigBean objects appended after existing ones.
                for (int i = 0 ; i < tem - count; i ++){
                    PollConfigBean poll = new PollConfigBean();
                    this.editor.alarmBean.alarmBean.pollAlarmBeans.add(poll);
                }
                this.editor.updatePollCountText();
            }
        }
    };
