/*
 * Tests the FAQ, ticket list, ticket form and ticket detail screens against the support desk area
 * of the test server's store. Tests create, reply to and close tickets straight through desk, then
 * open a screen and wait for it to load. awaitAnswer waits until the screen's progress dialog is
 * gone, and row scrolls until a position is bound before reading it. PushHost.deliver sends a push
 * to the user, so a reply can reach a screen that is already open. The ticket and message
 * assertions compare the screens with the desk maps the server keeps.
 */
package com.fenlanor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;
import standin.server.SupportApi;
import testsupport.Accounts;
import testsupport.PushHost;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final Store store = TestServer.store();
    /**
     * The same desk answers the screens' requests, so what the tests write here is what the
     * screens load, and what a screen sends can be read back from desk.tickets.
     */
    private final SupportApi.Desk desk = store.area(SupportApi.Desk.class);
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
    }

    /** Waits until the screen's progress dialog is gone: the server has answered. */
    private static void awaitAnswer() {
        TestServer.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog) || !latest.isShowing();
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks in the decor view, so views in the toolbar are found too.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only after the list has laid out the position, so scrolling alone
        // is not enough and the wait polls until it is bound.
        list.scrollToPosition(position);
        TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds the fields the ticket form sends and creates the ticket straight in the desk for this
     * user, returning the stored ticket map with its id, number and times. Priority "2" shows as
     * "Medium" on the detail screen.
     */
    private Map<String, Object> ticket(String title) {
        Map<String, String> form = new HashMap<>();
        form.put("ticket_title", title);
        form.put("email", user.email);
        form.put("ticket_desc", "The dubbed audio stops halfway.");
        form.put("type_id", "1");
        form.put("priority", "2");
        return desk.create(store, user.id, form);
    }

    private boolean toastShown(int text) {
        // showedToast checks every toast since the last reset, not only the latest.
        return ShadowToast.showedToast(app.getString(text));
    }

    @Test
    public void faqListsTheQuestionsAndATapOpensAndClosesTheAnswer() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerFAQList);
        // The list is complete once it holds one row per FAQ in the desk.
        TestServer.await(() -> list.getAdapter().getItemCount() == desk.faqs.size());
        View first = row(list, 0);
        assertEquals(desk.faqs.get(0).get("title"), text(first, R.id.txtFAQsQue));
        assertEquals(View.GONE, first.findViewById(R.id.txtFAQsAns).getVisibility());
        // The answer is fetched again through row each time, since a change notification can
        // rebind position 0 to another view holder.
        first.performClick();
        TestServer.await(() -> row(list, 0).findViewById(R.id.txtFAQsAns).getVisibility() == View.VISIBLE);
        assertEquals(desk.faqs.get(0).get("plan_description"), text(row(list, 0), R.id.txtFAQsAns));
        row(list, 0).performClick();
        TestServer.await(() -> row(list, 0).findViewById(R.id.txtFAQsAns).getVisibility() == View.GONE);
    }

    @Test
    public void ticketListShowsMyTicketsOrTheEmptyStateAndTheCreateButton() {
        ActivityController<TicketListActivity> controller = Robolectric.buildActivity(TicketListActivity.class).setup();
        TicketListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerTicketList);
        awaitAnswer();
        // A new account has no tickets, and the create button opens the form.
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.create_support).performClick();
        assertEquals(CreateTicketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // an open ticket with a support reply: listed (reloaded on resume), and no second ticket while it is open
        Map<String, Object> ticket = ticket("Audio stops");
        desk.reply(store, (String) ticket.get("id"), "Which video is it?");
        // The list reloads on resume, so pausing and resuming picks up the ticket made
        // server-side.
        controller.pause().resume();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Audio stops", text(row, R.id.tvTicketTitle));
        // After support's reply the ticket shows as In Progress, with the reply as the last
        // message and a badge of 1.
        assertEquals("In Progress", text(row, R.id.tvSupportStatus));
        assertEquals("Which video is it?", text(row, R.id.tvLastMessage));
        assertEquals(ticket.get("latest_time"), text(row, R.id.tvTime));
        assertEquals("1", text(row, R.id.tvBadge));
        // While a ticket is open, create starts nothing and shows a dialog asking the user to
        // wait.
        screen.findViewById(R.id.create_support).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(app.getString(R.string.please_await_resolution), text(refusal.getWindow().getDecorView(), R.id.tvMessage));

        // A row tap opens the detail screen, passing the ticket id as ticketId.
        row.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ticket.get("id"), open.getStringExtra("ticketId"));
    }

    @Test
    public void createTicketSendsTheFormAndOpensTheTicket() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        CreateTicketActivity form = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        awaitAnswer();
        Spinner reasons = form.findViewById(R.id.spinner_reason);
        // Position 0 is the prompt; position 2 holds the desk's reason at index 2, which becomes
        // the ticket's type.
        assertEquals("Select Reason", reasons.getItemAtPosition(0).toString());
        assertEquals(desk.reasons.get(2).get("reason"), reasons.getItemAtPosition(2).toString());
        assertEquals(user.email, text(form, R.id.edtEmail));
        reasons.setSelection(2);
        ((Spinner) form.findViewById(R.id.spinner_priority)).setSelection(3);
        // Spinner selection listeners run from the main looper, so it is idled before the form is
        // filled and sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) form.findViewById(R.id.edtTitle)).setText("Download fails");
        ((TextView) form.findViewById(R.id.edtMessage)).setText("It stops at 50%.");
        form.findViewById(R.id.tv_btn_send).performClick();
        // The form finishes once the server accepts the ticket, after which the new ticket is
        // opened.
        TestServer.await(form::isFinishing);

        assertTrue(toastShown(R.string.support_msg_sent));
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), open.getComponent().getClassName());
        Map<String, Object> ticket = desk.tickets.get(open.getStringExtra("ticketId"));
        assertEquals(user.id, ticket.get("user_id"));
        assertEquals("Download fails", ticket.get("ticket_title"));
        assertEquals(desk.reasons.get(2).get("reason"), ticket.get("type"));
        // Priority position 3 is stored as High.
        assertEquals("High", ticket.get("priority"));
        assertEquals("New Ticket", ticket.get("status"));
    }

    @Test
    public void createTicketRefusesAMissingReasonPriorityOrTextAndTheServersRefusal() {
        CreateTicketActivity form;
        synchronized (desk) { // the server holds the reasons back: a submit before they arrive
            form = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
            form.findViewById(R.id.tv_btn_send).performClick();
        }
        // An empty send reports the missing reason, the missing priority and the empty title all
        // at once.
        assertTrue(toastShown(R.string.please_select_ticket_reason));
        assertTrue(toastShown(R.string.please_select_priority));
        assertNotNull(((TextInputLayout) form.findViewById(R.id.textInputTitle)).getError());
        // The reasons load once the desk's monitor is released, and they must be there before a
        // reason can be selected.
        awaitAnswer();

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) form.findViewById(R.id.edtTitle)).setText("Payment");
        // Cleared so that the checks below see only the toasts from this second send.
        ShadowToast.reset();
        form.findViewById(R.id.tv_btn_send).performClick();
        // With a reason chosen, only the priority toast remains, and the empty message gets its
        // field error.
        assertTrue(toastShown(R.string.please_select_priority));
        assertFalse(toastShown(R.string.please_select_ticket_reason));
        assertNotNull(((TextInputLayout) form.findViewById(R.id.textInputMessage)).getError());

        // all filled in, but the user already has an open ticket: the server refuses and the form stays
        ticket("Earlier problem");
        ((Spinner) form.findViewById(R.id.spinner_priority)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) form.findViewById(R.id.edtMessage)).setText("Charged twice.");
        form.findViewById(R.id.tv_btn_send).performClick();
        // The server's refusal reaches the user as a toast; the form stays open, and the user
        // still has just the one ticket.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("open ticket"));
        assertFalse(form.isFinishing());
        assertEquals(1, desk.tickets.values().stream().filter(t -> user.id.equals(t.get("user_id"))).count());
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the ticket's fields leave the chat no room on Robolectric's 470dp
    public void ticketDetailShowsTheTicketAndItsMessagesAndSendsANewOne() {
        Map<String, Object> ticket = ticket("Audio stops");
        String id = (String) ticket.get("id");
        desk.reply(store, id, "Which video is it?");
        PushHost.deliver(user.id); // while no ticket is open: a notification only
        // Opened after the push, so this screen cannot have handled it.
        TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("ticketId", id)).setup().get();
        awaitAnswer();
        assertEquals(ticket.get("ticket_number"), ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Audio stops", text(detail, R.id.tvTicketTitle));
        assertEquals(user.email, text(detail, R.id.tvEmailValue));
        assertEquals(ticket.get("type"), text(detail, R.id.tvSupportReason));
        assertEquals("Medium", text(detail, R.id.tvSupportPriority));
        assertEquals("In Progress", text(detail, R.id.tvSupportStatus));
        RecyclerView logs = detail.findViewById(R.id.rvLogs);
        // Two rows: the ticket's first conversation entry plus support's reply.
        assertEquals(2, logs.getAdapter().getItemCount());
        assertEquals("Which video is it?", text(row(logs, 1), R.id.txtMessage));

        TextView input = detail.findViewById(R.id.et_message);
        // An empty message only sets an error on the input and sends nothing.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.message_can_not_be_empty), input.getError().toString());
        List<Integer> inserted = new ArrayList<>();
        // Records where rows are inserted. A full reload would record nothing, so [2] shows the
        // sent message was added as a single row at the end.
        logs.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        input.setText("The one from yesterday.");
        detail.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> logs.getAdapter().getItemCount() == 3);
        assertEquals("The one from yesterday.", text(row(logs, 2), R.id.txtMessage));
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());
        assertEquals(List.of(2), inserted);
        List<?> held = (List<?>) desk.tickets.get(id).get("msg_conversation");
        // The server stores it as the third entry of the ticket's conversation.
        assertEquals("The one from yesterday.", ((Map<?, ?>) held.get(2)).get("msg"));

        // support's next reply reaches the open screen by push
        desk.reply(store, id, "Fixed, please try again.");
        PushHost.deliver(user.id);
        TestServer.await(() -> logs.getAdapter().getItemCount() == 4);
        assertEquals("Fixed, please try again.", text(row(logs, 3), R.id.txtMessage));
        // The push reply is inserted as one row at position 3.
        assertEquals(List.of(2, 3), inserted);
    }

    @Test
    public void backFromASecondTicketTheFirstSendsToItsOwnTicket() {
        // The first ticket is closed before the second is made, since an open ticket blocks
        // creating another.
        String first = (String) ticket("Audio stops").get("id");
        desk.close(store, first);
        String second = (String) ticket("Charged twice").get("id");
        desk.tickets.get(first).put("status", "In Progress"); // support opens the first again
        ActivityController<TicketDetailActivity> firstScreen = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("ticketId", first)).setup();
        awaitAnswer();
        firstScreen.pause();
        // The second ticket's screen is opened and destroyed while the first is paused; a message
        // sent from the first afterwards must still go to the first ticket.
        Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("ticketId", second)).setup().pause().stop().destroy();
        firstScreen.resume();
        ((TextView) firstScreen.get().findViewById(R.id.et_message)).setText("The one from yesterday.");
        firstScreen.get().findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> ((List<?>) desk.tickets.get(first).get("msg_conversation")).size() == 2);
        // The second ticket keeps only its first entry.
        assertEquals(1, ((List<?>) desk.tickets.get(second).get("msg_conversation")).size());
    }

    @Test
    public void aClosedTicketShowsItsClosedStateAndNoInput() {
        String id = (String) ticket("Audio stops").get("id");
        desk.close(store, id);
        Activity detail = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent(app, TicketDetailActivity.class).putExtra("ticketId", id)).setup().get();
        awaitAnswer();
        // A closed ticket shows its status and the closed message in the empty-list text, and its
        // input bar is hidden.
        assertEquals("Closed", text(detail, R.id.tvSupportStatus));
        assertEquals(app.getString(R.string.ticket_is_closed_message), text(detail, R.id.tv_empty_list));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_input_layout).getVisibility());
    }
}
