/*
 * Packs a task kind and two untyped operands into one Runnable, so short jobs can be posted to
 * executors as plain runnables. These jobs cover camera surface processing, printing, background
 * work, a Flutter download worker, request queues and capture callbacks. run() switches on kind,
 * casts target and argument to the types that branch expects, and performs one action on them.
 * Kinds 0 through 28 each have a case, and any other value falls through to the capture-result
 * branch. The object keeps no state beyond its three final fields, so the executing thread decides
 * where each action happens.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.L_2;
import androidx.camera.core.impl.U_2;
import androidx.work.impl.WorkDatabase;

import io.flutter.view.FlutterCallbackInformation;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import callbacks.SurfaceCloseCallback;
import camera.CameraSession;
import camera.CaptureCallbacks;
import camera.CaptureResultListener;
import camera.SequenceTask;
import channel.BackgroundChannel;
import checks.NullChecks;
import app.concurrent.Completer;
import constraints.ConstraintListener;
import dart.DartRunner;
import dualeffect.DualInputSurfaceRelease;
import dualeffect.DualRenderer;
import dualeffect.DualSurfaceProcessor;
import effect.InputSurfaceRelease;
import effect.OutputSurface;
import effect.Renderer;
import effect.SurfaceProcessor;
import engine.BackgroundEngine;
import events.EventForwarder;
import fonts.FontCallback;
import function.EventConsumer;
import futures.FutureChains;
import gl.GlChecks;
import app.logging.Logger;
import printing.PrintTask;
import requests.QueuedRequest;
import requests.RequestHandle;
import requests.RequestQueue;
import scheduling.StopWorkTask;
import app.plugin.bridge.CallbackBundle;
import shared.LoaderRegistry;
import shared.Preference;
import shared.PrintResultHandler;
import app.plugin.bridge.WorkId;
import shared.WorkSpecDao;
import app.room.BoundQuery;
import app.camerautil.SerialExecutor;
import support.DirectExecutor;
import support.FutureAdapter;
import app.common.QueryRunner;
import trackers.ConstraintTracker;
import utils.CancelWork;
import work.ExecutionListener;
import work.WorkManagerCore;
import app.misc.RunToken;
import work.WorkProcessor;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import vn.hunghd.flutterdownloader.DownloadWorker;

/**
 * Runs one of several small tasks on a target with an argument; {@code kind} selects the task.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(); any value outside 0 to 28, negative values included, takes the
     * default capture-result branch.
     */
    public final int kind;

    /**
     * Both operands are cast only inside run(), so each kind must be paired with matching types or
     * run() throws ClassCastException when it executes, not at construction.
     */
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Moves the argument request from pending to running, then dispatches it along with every
     * request that was already running, all while holding the queue's monitor.
     */
    private void refreshQueues() {
        RequestQueue queue = (RequestQueue) this.target;
        QueuedRequest request = (QueuedRequest) this.argument;

        synchronized (queue) {

            // The snapshot is taken before the add, so the new request is dispatched exactly once;
            // example: running {A, B} plus request C dispatches C first, then A and B in set
            // order.
            HashSet<QueuedRequest> snapshot = new HashSet<>(queue.running);
            queue.pending.remove(request);
            queue.running.add(request);
            RequestHandle handle = request.handle;
            // With no handle, no owner, or an owner whose delegate is inactive, the request's id
            // entry is dropped from byId, but the request is still dispatched below.
            if (handle == null || handle.owner == null || !handle.owner.delegate.isActive()) {
                if (handle != null && handle.id() != null) {
                    queue.byId.remove(handle.id());
                }
            }

            queue.dispatch(request);
            Iterator<QueuedRequest> iterator = snapshot.iterator();

            while (iterator.hasNext()) {
                queue.dispatch(iterator.next());
            }

        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ImageSource source = (ImageSource) this.target;
                // getClass() throws NullPointerException for a null target before it is handed on;
                // kind 2 does the same.
                source.getClass();

                ((U_2) this.argument).a(source);
                return;
            }

            case 1: {
                Releasable first = (Releasable) this.target;
                first.release();

                // The second releasable is optional, so a null argument releases only the target.
                if (this.argument != null) {
                    Releasable second = (Releasable) this.argument;
                    second.release();
                }
                return;
            }

            case 2: {
                MetadataImageSource source = (MetadataImageSource) this.target;
                source.getClass();

                ((U_2) this.argument).a(source);
                return;
            }

            case 3: {
                SurfaceConsumer consumer = (SurfaceConsumer) this.target;
                RequestedSurface request = (RequestedSurface) this.argument;
                consumer.onSurfaceRequested(request);
                return;
            }

            // Checks the print job once and reports only terminal states; keepPolling is a
            // one-element array shared with the caller and is left unchanged for every other
            // state.
            case 4: {
                PrintTask task = (PrintTask) this.target;
                PrintJob job = task.job;
                int state;
                // A print task with no job is handled as a failure.
                if (job == null) {
                    state = PrintJobInfo.STATE_FAILED;
                } else {
                    state = job.getInfo().getState();
                }

                boolean[] keepPolling = (boolean[]) this.argument;
                PrintResultHandler handler = task.resultHandler;
                // Example: a completed job reports success, and a canceled job reports failure
                // without a message; a failed or missing job reports failure with "Unable to
                // print", and a queued or started job reports nothing.
                if (state == PrintJobInfo.STATE_COMPLETED) {
                    handler.report(task, true, null);
                    keepPolling[0] = false;
                } else if (state == PrintJobInfo.STATE_CANCELED) {
                    handler.report(task, false, null);
                    keepPolling[0] = false;
                } else if (state == PrintJobInfo.STATE_FAILED) {
                    handler.report(task, false, "Unable to print");
                    keepPolling[0] = false;
                }
                return;
            }

            // Reports an exception for a print task: success is true only if a job exists and has
            // completed, and the exception's message, possibly null, goes with it.
            case 5: {
                PrintTask task = (PrintTask) this.target;
                PrintJob job = task.job;
                boolean completed = job != null && job.isCompleted();

                String message = ((Exception) this.argument).getMessage();
                task.resultHandler.report(task, completed, message);
                return;
            }

            case 6: {
                Runnable command = (Runnable) this.target;
                NullChecks.checkParameter(command, "$command");
                SerialExecutor executor = (SerialExecutor) this.argument;
                NullChecks.checkParameter(executor, "this$0");

                // scheduleNext() sits in finally so the serial executor moves on to its next
                // command even when this one throws.
                try {
                    command.run();
                } finally {
                    executor.scheduleNext();
                }
                return;
            }

            // Gets the output's surface with a close callback bound to this processor, registers
            // it with the renderer and records it under its output; a repeated output replaces the
            // stored surface.
            case 7: {
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                SerialExecutor executor = processor.glExecutor;
                OutputSurface output = (OutputSurface) this.argument;

                Surface surface = output.getSurface(executor, new SurfaceCloseCallback(processor, output, 1));

                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);

                return;
            }

            // Builds an input surface on the renderer's texture and hands it to the request; the
            // two checks require an initialized renderer and a call on its GL thread.
            case 8: {
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                RequestedSurface request = (RequestedSurface) this.argument;

                ++processor.inputSurfaceCount;
                Renderer renderer = processor.renderer;

                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkThread(renderer.glThread);

                int textureId = renderer.textureId;

                SurfaceTexture texture = new SurfaceTexture(textureId);
                // Example: a 1280x720 request gives the texture 1280x720 default buffers.
                texture.setDefaultBufferSize(request.size.getWidth(), request.size.getHeight());

                Surface surface = new Surface(texture);

                SerialExecutor executor = processor.glExecutor;

                TransformationCallback callback = new TransformationCallback(processor, request, 4);

                TransformationInfo info;
                // The listener is set and any stored transformation is read under the request's
                // lock. A transformation is therefore either picked up here and posted below, or
                // later reaches the newly set listener.
                synchronized (request.lock) {
                    request.transformationListener = callback;
                    request.transformationExecutor = executor;
                    info = request.transformation;
                }

                // deliver an already known transformation right away
                if (info != null) {
                    executor.execute(new CallbackRunnable(callback, info, 1));
                }

                request.provide(surface, processor.glExecutor, new InputSurfaceRelease(processor, request, texture, surface));

                // The frame listener is attached last, after the surface is provided, and its
                // callbacks are delivered through glHandler.
                texture.setOnFrameAvailableListener(processor, processor.glHandler);
                return;
            }

            // The consumer is read from the reference when this runs, not when it was posted, so
            // the currently stored consumer receives the event wrapping the output.
            case 9: {
                OutputSurface output = (OutputSurface) this.target;
                output.getClass();

                AtomicReference reference = (AtomicReference) this.argument;
                EventConsumer consumer = (EventConsumer) reference.get();
                consumer.accept(new OutputEvent(output));
                return;
            }

            // Dual-input variant: the request's primary flag picks the renderer's primary or
            // secondary texture id, and the new texture is stored in the matching processor field.
            case 10: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.target;
                processor.inputSurfaceCount++;

                RequestedSurface request = (RequestedSurface) this.argument;
                DualRenderer renderer = processor.renderer;

                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkThread(renderer.glThread);

                boolean primary = request.primary;
                int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;

                SurfaceTexture texture = new SurfaceTexture(textureId);

                Size size = request.size;

                texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(texture);

                DualInputSurfaceRelease release = new DualInputSurfaceRelease(processor, texture, surface);

                request.provide(surface, processor.glExecutor, release);

                // Only the secondary texture gets a frame listener, so frame-available callbacks
                // to the processor come from the secondary input alone.
                if (primary) {
                    processor.primaryTexture = texture;
                } else {
                    processor.secondaryTexture = texture;
                    texture.setOnFrameAvailableListener(processor, processor.glHandler);
                }
                return;
            }

            // Same steps as kind 7, but for the dual processor and with callback variant 2.
            case 11: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.target;
                SerialExecutor executor = processor.glExecutor;
                OutputSurface output = (OutputSurface) this.argument;

                Surface surface = output.getSurface(executor, new SurfaceCloseCallback(processor, output, 2));

                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                return;
            }

            case 12: {
                ExternalEmbedder.a((InputStream) this.target,
                        (OutputStream) this.argument);
                return;
            }

            // Creates one background engine shared by all download workers, guarded by a static
            // lock, then builds this worker's channel on that engine.
            case 13: {
                DownloadWorker worker = (DownloadWorker) this.target;
                Context context = (Context) this.argument;

                synchronized (DownloadWorker.j0) {
                    if (DownloadWorker.l0 == null) {
                        SharedPreferences preferences = context.getSharedPreferences(
                                "vn.hunghd.downloader.pref", Context.MODE_PRIVATE);
                        NullChecks.checkExpression(preferences, "getSharedPreferences(...)");

                        // The dispatcher callback handle reads as 0 when it was never saved in the
                        // private preferences.
                        long callbackHandle = preferences.getLong("callback_dispatcher_handle_key", 0L);

                        DownloadWorker.l0 = new BackgroundEngine(worker.L, false);

                        FlutterCallbackInformation information =
                                FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
                        // If no callback matches the handle, an error is reported and run()
                        // returns without creating a channel. The engine field is already set by
                        // then, so later calls skip this block.
                        if (information == null) {
                            worker.s("Fatal: failed to find callback");
                            return;
                        }

                        String bundlePath = LoaderRegistry.instance().loader.settings.bundlePath;
                        AssetManager assets = worker.L.getAssets();

                        BackgroundEngine engine = DownloadWorker.l0;
                        if (engine != null) {
                            DartRunner runner = engine.dartRunner;
                            if (runner != null) {
                                runner.execute(new CallbackBundle(assets, bundlePath, information, 5));
                            }
                        }
                    }
                }

                // The engine is read again outside the lock; checkNotNull rejects a null engine
                // before the channel is built on its runner.
                BackgroundEngine engine = DownloadWorker.l0;
                NullChecks.checkNotNull(engine);

                DartRunner runner = engine.dartRunner;
                (worker.S = new BackgroundChannel(runner, "vn.hunghd/downloader_background")).setHandler(worker);
                return;
            }

            // Sends the argument list with an empty method name, and does nothing if kind 13 has
            // not yet created this worker's channel.
            case 14: {
                BackgroundChannel channel = ((DownloadWorker) this.target).S;
                if (channel != null) {
                    channel.invoke("", (ArrayList) this.argument, null);
                }
                return;
            }

            case 15: {
                ((FontCallback) this.target).onFontLoaded((Typeface) this.argument);
                return;
            }

            // Calls every execution listener with the work id and false while holding
            // processor.lock; the return inside the block releases the lock.
            case 16: {
                WorkProcessor processor = (WorkProcessor) this.target;
                WorkId workId = (WorkId) this.argument;

                synchronized (processor.lock) {
                    Iterator iterator = processor.listeners.iterator();

                    while(iterator.hasNext()) {
                        ((ExecutionListener)iterator.next()).onExecuted(workId, false);
                    }

                    return;
                }
            }

            case 17: {
                L_2 surface = (L_2) this.target;

                // The stack trace is used only in the log message when waiting on field e or the
                // follow-up call throws.
                String stackTrace = (String) this.argument;
                surface.getClass();

                try {
                    surface.e.get();
                    surface.e(L_2.n.decrementAndGet(), L_2.m.get(), "Surface terminated");
                } catch (Exception exception) {
                    // After logging, the closed flag and use count are read under the object's
                    // lock and thrown out of run() in an IllegalArgumentException that wraps the
                    // cause.
                    Logger.log("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);

                    synchronized (surface.a) {
                        Boolean closed = surface.c;
                        int useCount = surface.b;

                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface, closed, useCount);

                        throw new IllegalArgumentException(message, exception);
                    }
                }
                return;
            }

            case 18: {
                StopWorkTask task = (StopWorkTask) this.target;

                RunToken token = (RunToken) this.argument;
                task.launcher.stopWork(token, 3);
                return;
            }

            case 19: {
                Iterator iterator = ((List) this.target).iterator();

                while(iterator.hasNext()) {
                    ConstraintListener listener = (ConstraintListener)iterator.next();
                    ConstraintTracker tracker = (ConstraintTracker) this.argument;
                    // The tracker's state is read anew for each listener, so a change during the
                    // loop can give later listeners a different value.
                    listener.onConstraintChanged(tracker.currentState);
                }
                return;
            }

            // Cancels every work spec whose state is outside the listed set, then stores the
            // current time under a preference key.
            case 20: {
                WorkDatabase db = (WorkDatabase) this.target;
                WorkSpecDao dao = db.u();
                dao.getClass();

                BoundQuery query = BoundQuery.acquire("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)", 0);
                WorkDatabase specDatabase = dao.database;
                specDatabase.b();
                // Ids are collected first, and the cursor and query are released in finally before
                // any cancellation runs, even if reading fails.
                Cursor cursor = QueryRunner.query(specDatabase, query, false);
                ArrayList ids;
                try {
                    ids = new ArrayList(cursor.getCount());

                    while(cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }

                Iterator iterator = ids.iterator();
                while (iterator.hasNext()) {
                    CancelWork.cancel((WorkManagerCore) this.argument, (String) iterator.next());
                }

                WorkManagerCore manager = (WorkManagerCore) this.argument;
                manager.configuration.clock.getClass();

                // The time is stored only after every id has been cancelled, so an exception from
                // cancel leaves the previous value in place.
                Long now = System.currentTimeMillis();
                Preference preference = new Preference("last_cancel_all_time_ms", now);
                db.l().n(preference);
                return;
            }

            case 21: {
                UUID uuid = (UUID) this.argument;

                String id = uuid.toString();
                NullChecks.checkExpression(id, "id.toString()");

                CancelWork.cancel((WorkManagerCore) this.target, id);
                return;
            }

            // Kinds 22 and 25 behave the same: the argument, of any type, goes straight to the
            // forwarder's sink.
            case 22: {
                ((EventForwarder) this.target).sink.send(this.argument);
                return;
            }

            case 23: {
                ExternalParser.b((Process) this.target, (InputStream) this.argument);
                return;
            }

            case 24: {
                AsyncProcessor.a((AsyncProcessor) this.target,
                        (TotalCounter) this.argument);
                break;
            }

            case 25: {
                ((EventForwarder) this.target).sink.send(this.argument);
                break;
            }

            case 26: {
                QueuedRequest request = (QueuedRequest) this.target;
                request.getClass();

                RequestHandle handle = (RequestHandle) this.argument;
                // onBind runs before the handle is stored on the request and onBound runs after
                // it, so the first sees the request without this handle and the second sees it
                // with the handle.
                handle.onBind.run();
                request.handle = handle;
                request.onBound.run();
                break;
            }

            case 27: {
                this.refreshQueues();
                break;
            }

            case 28: {
                CameraSession session = (CameraSession) this.target;

                // Reserves the next sequence id, then completes the given completer with the
                // outcome of a task for that id, chained on a direct executor.
                long sequenceId = session.nextSequenceId();
                FutureChains.propagate(true, FutureAdapter.wrap(new SequenceTask(session, sequenceId)),
                        (Completer) this.argument, DirectExecutor.instance());
                return;
            }

            default: {
                // Offers the capture result to each registered listener and unregisters those that
                // return true.
                CaptureCallbacks callbacks = (CaptureCallbacks) this.target;
                callbacks.getClass();

                HashSet matched = new HashSet();
                HashSet listeners = callbacks.listeners;
                Iterator iterator = listeners.iterator();

                while(iterator.hasNext()) {
                    CaptureResultListener listener = (CaptureResultListener)iterator.next();
                    TotalCaptureResult result = (TotalCaptureResult) this.argument;
                    if (listener.onCaptureResult(result)) {
                        matched.add(listener);
                    }
                }

                // Matches are collected and removed after the loop, because removing from the set
                // while iterating it would throw ConcurrentModificationException; a listener stays
                // registered until it returns true.
                if (!matched.isEmpty()) {
                    listeners.removeAll(matched);
                }
                return;
            }
        }
    }
}
