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
        var h = new PluginHandler(new StateHolder());
        WorkId a = new WorkId("a", 0), b = new WorkId("b", 0);
        var t = h.tokenFor(a);
        assertSame(t, h.tokenFor(a));
        assertTrue(h.containsToken(a));
        h.tokenFor(new WorkId("a", 1));
        t = h.tokenFor(b);
        assertEquals(2, h.removeTokens("a").size());
        assertFalse(h.containsToken(a));
        assertSame(t, h.removeToken(b));
        assertFalse(h.containsToken(b));
    }

    /**
     * Lists work depending on an id in cursor order, or none. 21 cancels only the UUID's spec
     * (state 2, which 20 skips); 20 cancels all but states 2, 3, 5, then stores the time.
     */
    @Test
    public void workDatabase() {
        var db = new WorkDatabase_Impl(null);
        db.a.execSQL("INSERT INTO dependency VALUES ('x','p'),('y','p'),('z','')");
        var h = new PluginHandler(db);
        assertEquals(List.of("x", "y"), h.getDependentWorkIds("p"));
        assertEquals(List.of(), h.getDependentWorkIds("n"));
        var id = UUID.randomUUID();
        db.a.execSQL("INSERT INTO workspec VALUES ('" + id + "',2),('a',0),('b',1),('c',2),('d',3),('e',4),('f',5)");
        var m = new WorkManagerCore(new DefaultSettings(), db);
        long t = System.currentTimeMillis();
        new TaskRunnable(m, id, 21).run();
        new TaskRunnable(db, m, 20).run();
        assertEquals("5552355", stringForQuery(db.a, "SELECT group_concat(state,'') FROM workspec", null));
        assertEquals(1, queryNumEntries(db.a, "Preference", "key='last_cancel_all_time_ms' AND long_value>=" + t));
        db.a.close();
    }

    /** Commands run one at a time; one that throws still lets the next run. */
    @Test
    public void serialExecutor() {
        var b = new ArrayDeque<Runnable>();
        var r = new ArrayList<>();
        var s = new SerialExecutor(b::add);
        s.execute(() -> r.add("a"));
        s.execute(() -> { throw new Error(); });
        s.execute(() -> r.add("c"));
        assertEquals(1, b.size());
        b.poll().run();
        assertThrows(Error.class, b.poll()::run);
        b.poll().run();
        assertEquals(List.of("a", "c"), r);
    }

    /** Kind 16 tells listeners (id, false), 18 stops with reason 3, 19 passes the tracker state. */
    @Test
    public void workListeners() {
        var p = new WorkProcessor();
        var id = new WorkId("w", 2);
        var got = new ArrayList<>();
        ExecutionListener e = (i, r) -> got.add(List.of(i, r));
        p.listeners.addAll(List.of(e, e));
        new TaskRunnable(p, id, 16).run();
        new TaskRunnable(new StopWorkTask(p), new RunToken(id), 18).run();
        assertEquals(Map.of(id, 3), p.stopReasons);
        var c = new ConstraintTracker();
        c.currentState = "on";
        ConstraintListener l = got::add;
        new TaskRunnable(List.of(l, l), c, 19).run();
        assertEquals(List.of(List.of(id, false), List.of(id, false), "on", "on"), got);
    }

    /** Kind 26 binds, stores the handle, calls onBound; 27 moves, prunes byId, dispatches. */
    @Test
    public void requestQueue() {
        var l = new ArrayList<>();
        var r = new QueuedRequest[1];
        r[0] = new QueuedRequest(() -> l.add("bound" + r[0].handle));
        var w = new RequestOwner();
        w.active = true;
        var h = new RequestHandle("1", w, () -> l.add("bind" + r[0].handle));
        new TaskRunnable(r[0], h, 26).run();
        assertEquals(List.of("bindnull", "bound" + h), l);
        l.clear();
        var q = new RequestQueue(l::add);
        var o = new QueuedRequest(null);
        q.running.add(o);
        q.pending.add(r[0]);
        q.byId.put("1", r[0]);
        new TaskRunnable(q, r[0], 27).run();
        assertEquals(List.of(r[0], o), l);
        assertTrue(q.pending.isEmpty() && q.running.contains(r[0]) && q.byId.containsKey("1"));
        w.active = false;
        new TaskRunnable(q, r[0], 27).run();
        assertTrue(q.byId.isEmpty());
    }

    /** Returns the target's waiting events, read inside the log's transaction. */
    @Test
    public void uploadBatch() {
        var l = new EventLog();
        var in = new boolean[1];
        var t = new TransportTarget() {
            @Override
            public int hashCode() {
                in[0] = Thread.holdsLock(l);
                return 0;
            }
        };
        l.waiting.put(t, List.of("e"));
        assertEquals(List.of("e"), new PluginHandler(new UploadScheduler(l), t, 0).execute());
        assertTrue(in[0]);
    }
}
