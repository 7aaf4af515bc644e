/*
 * Part of the stand-in for the app's backend server: the support desk. FAQ entries and ticket reasons the server
 * holds (seeded at start, as a database would hold them), and each user's tickets with their messages:
 * FAQ_LIST, SUPPORT_CATEGORY_LIST, TICKET_LIST, TICKET_DETAILS, SEND_SUPPORT_MESSAGE (a new ticket, or a message on
 * one when the request names ticket_id). Support's side (a reply, closing a ticket) is Desk.reply / Desk.close;
 * each records the push a real server would send (Pushes).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SupportApi {
    private static final String NEW = "New Ticket";
    private static final String OPEN = "In Progress";
    private static final String CLOSED = "Closed";
    /** The names of the priorities the app sends by index (index 0 is its hint). */
    private static final String[] PRIORITIES = {null, "Low", "Medium", "High"};

    private SupportApi() {
    }

    /** What the desk holds: FAQ entries, ticket reasons (the first is the list's placeholder), tickets by id. */
    public static class Desk {
        public final List<Map<String, Object>> faqs = new ArrayList<>();
        public final List<Map<String, Object>> reasons = new ArrayList<>();
        public final Map<String, Map<String, Object>> tickets = new LinkedHashMap<>();

        public Desk() {
            faq("1", "How long does dubbing take?", "Most videos are ready in a few minutes. You get a notification when yours is done.");
            faq("2", "Which languages can I dub into?", "Pick the output languages on the video screen; the list shows every language on offer.");
            faq("3", "How do I contact support?", "Open <b>Contact support</b> in your profile and create a ticket.");
            String[] names = {"Select Reason", "Dubbing problem", "Download problem", "Payment question", "Other"};
            for (int i = 0; i < names.length; i++) {
                reasons.add(entry("id", String.valueOf(i), "reason", names[i]));
            }
        }

        private void faq(String id, String title, String answer) {
            faqs.add(entry("id", id, "title", title, "plan_description", answer));
        }

        /** Support answers on a ticket: the message is kept, counts as new for the user, and is pushed to them. */
        public synchronized Map<String, Object> reply(Store store, String ticketId, String text) {
            Map<String, Object> ticket = tickets.get(ticketId);
            Map<String, Object> message = addMessage(store, ticket, "support", "Support", text);
            ticket.put("status", OPEN);
            ticket.put("total_new_msg", (Integer) ticket.get("total_new_msg") + 1);
            push(store, ticket, "ticket_admin_message", text, message);
            return message;
        }

        /** Support closes a ticket; the user is told by push. */
        public synchronized void close(Store store, String ticketId) {
            Map<String, Object> ticket = tickets.get(ticketId);
            ticket.put("status", CLOSED);
            push(store, ticket, "ticket_closed", "Your ticket " + ticket.get("ticket_number") + " is closed.", null);
        }

        synchronized List<Map<String, Object>> ofUser(String userId) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> ticket : tickets.values()) {
                if (userId.equals(ticket.get("user_id"))) {
                    mine.add(0, summary(ticket));
                }
            }
            return mine;
        }

        synchronized Map<String, Object> ticketOf(String userId, String ticketId) {
            Map<String, Object> ticket = tickets.get(ticketId);
            if (ticket == null || !userId.equals(ticket.get("user_id"))) {
                throw new StandInServer.Failure(200, "Ticket not found");
            }
            return ticket;
        }

        /** A new ticket of the user from the form the app sends (ticket_title, email, ticket_desc, type_id, priority, payment_id). */
        public synchronized Map<String, Object> create(Store store, String userId, Map<String, String> form) {
            for (Map<String, Object> ticket : tickets.values()) {
                if (userId.equals(ticket.get("user_id")) && !CLOSED.equals(ticket.get("status"))) {
                    throw new StandInServer.Failure(200, "You already have an open ticket. Please wait for it to be resolved.");
                }
            }
            String typeId = required(form, "type_id");
            Map<String, Object> reason = null;
            for (Map<String, Object> r : reasons.subList(1, reasons.size())) {
                reason = typeId.equals(r.get("id")) ? r : reason;
            }
            int priority = parse(required(form, "priority"));
            if (reason == null || priority < 1 || priority >= PRIORITIES.length) {
                throw new StandInServer.Failure(200, reason == null ? "Unknown reason" : "Unknown priority");
            }
            String id = store.nextId();
            Map<String, Object> ticket = entry("id", id, "user_id", userId, "ticket_number", String.format("TKT-%05d", Integer.parseInt(id)),
                    "ticket_title", required(form, "ticket_title"), "ticket_desc", required(form, "ticket_desc"),
                    "email", required(form, "email"), "type_id", typeId, "type", reason.get("reason"),
                    "priority", PRIORITIES[priority], "payment_id", form.get("payment_id"), "status", NEW,
                    "created_time", AppApi.now(), "total_new_msg", 0);
            ticket.put("msg_conversation", new ArrayList<Map<String, Object>>());
            addMessage(store, ticket, userId, senderName(store, userId), (String) ticket.get("ticket_desc"));
            tickets.put(id, ticket);
            return ticket;
        }

        static Map<String, Object> summary(Map<String, Object> ticket) {
            Map<String, Object> copy = new LinkedHashMap<>(ticket);
            copy.remove("msg_conversation");
            return copy;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> addMessage(Store store, Map<String, Object> ticket, String senderId, String senderName, String text) {
            Map<String, Object> message = entry("id", store.nextId(), "sender_id", senderId, "sender_name", senderName,
                    "msg", text, "created_time", AppApi.now());
            ((List<Map<String, Object>>) ticket.get("msg_conversation")).add(message);
            ticket.put("latest_msg", text);
            ticket.put("latest_time", message.get("created_time"));
            return message;
        }

        private static void push(Store store, Map<String, Object> ticket, String type, String text, Map<String, Object> message) {
            Map<String, Object> fields = entry("notification_type", type, "title", "Support: " + ticket.get("ticket_number"),
                    "message", text, "ticket_id", ticket.get("id"), "ticket_status", ticket.get("status"));
            if (message != null) {
                fields.put("msg_details", StandInServer.GSON.toJson(message));
            }
            store.area(Pushes.class).send((String) ticket.get("user_id"), fields);
        }
    }

    static void register(StandInServer server) {
        Store store = server.store();
        Desk desk = store.area(Desk.class);

        server.route("/api/faq_list", req -> {
            synchronized (desk) {
                return StandInServer.success("FAQ list", "data", new ArrayList<>(desk.faqs));
            }
        });

        server.route("/api/support_category_list", req -> {
            req.userId();
            synchronized (desk) {
                return StandInServer.success("Support categories", "data", new ArrayList<>(desk.reasons));
            }
        });

        server.route("/api/ticket_list", req -> {
            String userId = req.userId();
            List<Map<String, Object>> mine = desk.ofUser(userId);
            boolean allClosed = true;
            for (Map<String, Object> ticket : mine) {
                allClosed &= CLOSED.equals(ticket.get("status"));
            }
            return StandInServer.success("Tickets", "ticket_list", mine, "is_ticket_creation_allowed", allClosed ? "1" : "0");
        });

        server.route("/api/ticket_details", req -> {
            String userId = req.userId();
            synchronized (desk) {
                Map<String, Object> ticket = desk.ticketOf(userId, req.required("id"));
                ticket.put("total_new_msg", 0);
                Map<String, Object> answer = StandInServer.success("Ticket details");
                answer.putAll(ticket);
                answer.put("msg_conversation", new ArrayList<>((List<?>) ticket.get("msg_conversation")));
                return answer;
            }
        });

        server.route("/api/send_support_message", req -> {
            String userId = req.userId();
            synchronized (desk) {
                Map<String, Object> answer = StandInServer.success("Message sent");
                if (req.param("ticket_id") == null) {
                    answer.putAll(Desk.summary(desk.create(store, userId, req.params)));
                    return answer;
                }
                Map<String, Object> ticket = desk.ticketOf(userId, req.param("ticket_id"));
                String text = req.required("msg");
                if (CLOSED.equals(ticket.get("status"))) {
                    return StandInServer.failure("This ticket is closed.");
                }
                if (text.length() > 8000) {
                    return StandInServer.failure("A message holds at most 8000 characters.");
                }
                answer.putAll(desk.addMessage(store, ticket, userId, senderName(store, userId), text));
                return answer;
            }
        });
    }

    private static String senderName(Store store, String userId) {
        Map<String, Object> user = store.users.get(userId);
        Object first = user == null ? null : user.get("first_name");
        Object last = user == null ? null : user.get("last_name");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        return name.isEmpty() && user != null && user.get("username") != null ? String.valueOf(user.get("username")) : name;
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StandInServer.Failure(400, name + " is required");
        }
        return value;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> entry(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
