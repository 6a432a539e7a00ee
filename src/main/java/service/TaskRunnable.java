package service;

import lum.five.city.GameService;

/** Kind 1 (GameService.stopRunnable) ends the background run by stopping the service. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final GameService service;

    public TaskRunnable(int kind, GameService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopSelf();
    }
}
