package cn.com.brivotia.nsserver.pools;

import cn.com.brivotia.nsframework.frame.config.ExtendedConfig;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HandlerThreadPool extends ThreadPoolExecutor {

    private ArrayList handlers;

    public HandlerThreadPool() {
        // Threads beyond the core count start only once the bounded queue is full; idle extra
        // threads exit after 600 seconds.
        super(ExtendedConfig.threadPoolCore(), ExtendedConfig.threadPoolMax(),
                600,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(ExtendedConfig.getThreadPoolQueue()));
        // When the queue and all threads are full, the submitting thread runs the task itself, so
        // work slows instead of being dropped.
        super.setRejectedExecutionHandler(new CallerRunsPolicy());

        if (ExtendedConfig.isCatchHandler()) {
            handlers = new ArrayList();
        }
    }

    /**
     * Method invoked prior to executing the given Runnable in the given thread. This method may be used to re-initialize ThreadLocal or to perform logging. Parameters: t - the
     * thread that will run task r r - the task that will be executed
     */
    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (ExtendedConfig.isCatchHandler()) {
            // worker threads share the list
            synchronized (handlers) {
                // The list holds the tasks that are currently running; afterExecute removes each
                // one again.
                handlers.add(r);
            }
        }
    }

    /**
     * Method invoked upon completion of execution of the given Runnable. This method is invoked by the thread that executed the task. If non-null, the Throwable is the uncaught
     * RuntimeException or Error that caused execution to terminate abruptly. Parameters: r - the runnable that has completed t - the exception that caused termination, or null
     * if execution completed normally
     */
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (ExtendedConfig.isCatchHandler()) {
            synchronized (handlers) {
                // Removes only one matching entry, so a task submitted twice stays listed until
                // both runs finish.
                handlers.remove(r);
            }
        }
    }

}
