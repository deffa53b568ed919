package cn.ralvitor.ecalendar.pad.service;

/**
 * Ends a reminder that cannot be snoozed once it has rung long enough.
 */
class StopRingTask implements Runnable {
    final RingService service;

    StopRingTask(RingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.isStopping = true;
        service.stopSelf();
    }
}
