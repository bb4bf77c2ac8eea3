package com.drabevan.reactor.appuilib.poll;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.drabevan.reactor.appuilib.question.QuestionNode;
import com.privanix.internal.ConnectState;
import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.privanix.internal.MeetingClient;
import com.privanix.internal.MeetingInfo;
import com.privanix.internal.PollEvent;
import com.privanix.internal.QuestionAnswer;
import com.privanix.internal.ResponseHandler;
import com.teltevex.meetoo.MeetooApplication;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The poll page of a stand-in meeting in the project screen, for the poll tests: joins through
 * MeetingClient as the main screen does, opens ProjectActivity and shows the poll page there as its
 * poll tab will, standing in itself for the activity's PollControllerInterface (poll mode 1).
 */
class PollPage implements PollControllerInterface {

    final ProjectActivity activity;
    PollHandler handler;
    final PollFragment page;
    private final List<PollEvent> early = new ArrayList<>();
    private PollHostFragment host;
    private PollPresenter presenter;

    /** Opens the poll page of the meeting and waits for its questions. */
    PollPage(String code, int questions) {
        AtomicReference<MeetingInfo> meeting = new AtomicReference<>();
        MeetingClient.registerListener(this, (ResponseHandler) event -> {
            if (event instanceof ConnectState.Connected) {
                meeting.set(((ConnectState.Connected) event).getMeeting());
            } else if (event instanceof PollEvent) {
                if (handler == null) {
                    early.add((PollEvent) event);
                } else {
                    handler.onPollLoaded((PollEvent) event);
                }
            }
        });
        call(cb -> MeetingClient.getInstance().join(code, cb));
        call(cb -> MeetingClient.getInstance().joinWithPasscode(code, null, cb));
        MeetooApplication.connectionInfo = waitFor(meeting::get);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class).putExtra("user_connected", "true");
        activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        handler = new PollHandler(this, activity);
        page = new PollFragment();
        handler.showPage(activity, R.id.main_content, page);
        early.forEach(handler::onPollLoaded);
        waitFor(() -> page.getAdapter().getItems().size() == questions ? true : null);
    }

    void close() {
        MeetingClient.unregisterListener(this);
    }

    /** The row of the question at this position. */
    View question(int position) {
        return page.getRecyclerView().getChildAt(position);
    }

    @Override
    public int getPollMode(String pollType) {
        return 1;
    }

    @Override
    public PollFragment getPollFragment() {
        return host != null ? host.pollFragment : presenter != null ? presenter.getCurrentPoll() : page;
    }

    @Override
    public PollHostFragment createHostFragment(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
        PollHostFragment fragment = new PollHostFragment();
        fragment.setSessionId(sessionId);
        fragment.setPollId(pollId);
        fragment.setMode(mode);
        fragment.setQuestions(questions);
        fragment.setPollType(pollType);
        return fragment;
    }

    @Override
    public void showHostFragment(PollHostFragment fragment) {
        host = fragment;
        fragment.show(activity.getSupportFragmentManager(), PollHostFragment.class.getName());
    }

    @Override
    public PollHostFragment getHostFragment() {
        return host;
    }

    /** Hands the host back: it is dismissed. */
    @Override
    public void setHostFragment(PollHostFragment fragment) {
        if (fragment != null) {
            fragment.dismiss();
        }
        host = null;
    }

    @Override
    public PollPresenter createPresenter(Integer sessionId, String pollId, int mode, List<QuestionNode> questions, String pollType) {
        presenter = new PollPresenter(activity, activity.findViewById(R.id.main_content), activity.findViewById(R.id.main_content), (Toolbar) activity.findViewById(R.id.toolbar));
        presenter.setPollData(sessionId, pollId, mode, questions, pollType);
        presenter.initialize();
        return presenter;
    }

    @Override
    public PollPresenter getPresenter() {
        return presenter;
    }

    /** Hands the sheet back: it is dismissed. */
    @Override
    public void setPresenter(PollPresenter sheet) {
        if (sheet != null) {
            sheet.dismiss();
        }
        presenter = null;
    }

    @Override
    public void submitAnswer(QuestionAnswer answer) {
        handler.sendAnswer(answer);
    }

    @Override
    public void onQuestionSelected(String questionId) {
        handler.onPollMessage(questionId);
    }

    @Override
    public void onQuestionDeselected(String questionId) {
        handler.onPollAnswer(questionId, getPollFragment());
    }

    interface Call {
        void run(ConnectionCallback callback);
    }

    static ConnectionResult call(Call call) {
        AtomicReference<ConnectionResult> result = new AtomicReference<>();
        call.run(result::set);
        return waitFor(result::get);
    }

    /** Runs the main looper until the value arrives (at most 10 s). */
    static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNotNull("no answer within 10 s", value.get());
        return value.get();
    }
}
