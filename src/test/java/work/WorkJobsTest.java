/*
 * Checks, under Robolectric, how PluginHandler and TaskRunnable run work jobs through a few small
 * stores: run tokens, an in-memory SQLite work database, a serial executor, listener lists and a
 * request queue. Each test builds its own objects, runs one or two task kinds, and checks the
 * stored state or the recorded events, so no test depends on another.
 */
package work;

import static android.database.DatabaseUtils.*;
import static org.junit.Assert.*;

import androidx.work.impl.WorkDatabase_Impl;
import app.camerautil.SerialExecutor;
import app.common.DefaultSettings;
import app.eventstore.EventLog;
import app.misc.RunToken;
import app.plugin.bridge.*;
import app.scheduler.UploadScheduler;
import app.state.StateHolder;
import app.tasks.TaskRunnable;
import app.transport.TransportTarget;
import constraints.ConstraintListener;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import requests.*;
import scheduling.StopWorkTask;
import trackers.ConstraintTracker;

/** Work jobs run through PluginHandler and TaskRunnable. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {
    /** One token per work id, given again until removed; removeTokens drops all generations. */
    @Test
    public void runTokens() {
        var handler = new PluginHandler(new StateHolder());
        WorkId first = new WorkId("a", 0), other = new WorkId("b", 0);
        // The same WorkId must give back the same token until it is removed.
        var token = handler.tokenFor(first);
        assertSame(token, handler.tokenFor(first));
        assertTrue(handler.containsToken(first));
        // Generation 1 of "a" gets its own token, so removeTokens("a") later returns two tokens,
        // one for each generation.
        handler.tokenFor(new WorkId("a", 1));
        token = handler.tokenFor(other);
        assertEquals(2, handler.removeTokens("a").size());
        assertFalse(handler.containsToken(first));
        assertSame(token, handler.removeToken(other));
        assertFalse(handler.containsToken(other));
    }

    /**
     * Lists work depending on an id in cursor order, or none. 21 cancels only the UUID's spec
     * (state 2, which 20 skips); 20 cancels all but states 2, 3, 5, then stores the time.
     */
    @Test
    public void workDatabase() {
        var database = new WorkDatabase_Impl(null);
        // The row ('z','') has an empty prerequisite, so a lookup of "p" matches only x and y, in
        // insertion order.
        database.sqlite.execSQL("INSERT INTO dependency VALUES ('x','p'),('y','p'),('z','')");
        var handler = new PluginHandler(database);
        assertEquals(List.of("x", "y"), handler.getDependentWorkIds("p"));
        assertEquals(List.of(), handler.getDependentWorkIds("n"));
        var id = UUID.randomUUID();
        // The states in row order are id=2, a=0, b=1, c=2, d=3, e=4, f=5.
        database.sqlite.execSQL("INSERT INTO workspec VALUES (?,2),('a',0),('b',1),('c',2),('d',3),('e',4),('f',5)",
                new Object[] {id.toString()});
        var manager = new WorkManagerCore(new DefaultSettings(), database);
        long start = System.currentTimeMillis();
        // Kind 21 touches only the UUID's row, so its 2 becomes 5.
        new TaskRunnable(manager, id, 21).run();
        // Kind 20 skips rows in states 2, 3 and 5, so a, b and e become 5 while c, d and f keep
        // theirs: 5,5,5,2,3,5,5.
        new TaskRunnable(database, manager, 20).run();
        assertEquals("5552355", stringForQuery(database.sqlite, "SELECT group_concat(state,'') FROM workspec", null));
        // The stored time must be no earlier than start, so it was written during this run.
        assertEquals(1, queryNumEntries(database.sqlite, "Preference", "key='last_cancel_all_time_ms' AND long_value>=?",
                new String[] {String.valueOf(start)}));
    }

    /** Commands run one at a time; one that throws still lets the next run. */
    @Test
    public void serialExecutor() {
        var backing = new ArrayDeque<Runnable>();
        var ran = new ArrayList<>();
        var executor = new SerialExecutor(backing::add);
        executor.execute(() -> ran.add("a"));
        executor.execute(() -> { throw new Error(); });
        executor.execute(() -> ran.add("c"));
        // Three execute calls leave one entry in the backing queue, because the executor hands
        // over only one command at a time.
        assertEquals(1, backing.size());
        backing.poll().run();
        // The Error propagates out of run, yet the next poll still finds the third command queued.
        assertThrows(Error.class, backing.poll()::run);
        backing.poll().run();
        assertEquals(List.of("a", "c"), ran);
    }

    /** Kind 16 tells listeners (id, false), 18 stops with reason 3, 19 passes the tracker state. */
    @Test
    public void workListeners() {
        var processor = new WorkProcessor();
        var id = new WorkId("w", 2);
        var got = new ArrayList<>();
        ExecutionListener executed = (workId, reschedule) -> got.add(List.of(workId, reschedule));
        // The same listener is added twice, so every notification appears twice in got.
        processor.listeners.addAll(List.of(executed, executed));
        new TaskRunnable(processor, id, 16).run();
        // Kind 18 records stop reason 3 for the token's WorkId.
        new TaskRunnable(new StopWorkTask(processor), new RunToken(id), 18).run();
        assertEquals(Map.of(id, 3), processor.stopReasons);
        var tracker = new ConstraintTracker();
        tracker.currentState = "on";
        ConstraintListener changed = got::add;
        new TaskRunnable(List.of(changed, changed), tracker, 19).run();
        assertEquals(List.of(List.of(id, false), List.of(id, false), "on", "on"), got);
    }

    /** Kind 26 binds, stores the handle, calls onBound; 27 moves, prunes byId, dispatches. */
    @Test
    public void requestQueue() {
        var events = new ArrayList<>();
        var request = new QueuedRequest[1];
        // The one-element array lets the callback read the request's handle after the request has
        // been built.
        request[0] = new QueuedRequest(() -> events.add("bound" + request[0].handle));
        var owner = new RequestOwner();
        owner.active = true;
        var handle = new RequestHandle("1", owner, () -> events.add("bind" + request[0].handle));
        new TaskRunnable(request[0], handle, 26).run();
        // "bindnull" shows that the bind runs before the handle is stored, and "bound" shows that
        // onBound sees it.
        assertEquals(List.of("bindnull", "bound" + handle), events);
        events.clear();
        var queue = new RequestQueue(events::add);
        var running = new QueuedRequest(null);
        queue.running.add(running);
        queue.pending.add(request[0]);
        queue.byId.put("1", request[0]);
        new TaskRunnable(queue, request[0], 27).run();
        // The dispatcher sees the moved request first and then the request that was already
        // running.
        assertEquals(List.of(request[0], running), events);
        // While the owner is active, the request leaves pending for running and stays in byId.
        assertTrue(queue.pending.isEmpty() && queue.running.contains(request[0]) && queue.byId.containsKey("1"));
        owner.active = false;
        // With the owner inactive, the same kind 27 run removes the id from byId.
        new TaskRunnable(queue, request[0], 27).run();
        assertTrue(queue.byId.isEmpty());
    }

    /** Returns the target's waiting events, read inside the log's transaction. */
    @Test
    public void uploadBatch() {
        var log = new EventLog();
        var insideTransaction = new boolean[1];
        var target = new TransportTarget() {
            @Override
            public int hashCode() {
                // hashCode runs during the map lookup, so this records whether the caller held the
                // log's monitor at that moment.
                insideTransaction[0] = Thread.holdsLock(log);
                return 0;
            }
        };
        log.waiting.put(target, List.of("e"));
        assertEquals(List.of("e"), new PluginHandler(new UploadScheduler(log), target, 0).execute());
        assertTrue(insideTransaction[0]);
    }
}
