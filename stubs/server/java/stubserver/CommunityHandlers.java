/*
 * Stands in for the app's backend: the community of the "bbs" family (circles, posts, comments,
 * likes, flowers, debates, study records, experts, Q&A, IM tokens). Records (data/<name>.json):
 * "bbscircles" (infoid, title, catetype, homeType = card 0..4 of the community tab, type 0 =
 * offered to posts), "bbsusers" (userid, nickname, face, usertype -1 plain / 0 expert / 1 coach /
 * 2 goddess, coins, cityid, muted), "bbsposts" (infoid, group, userid, content, createtime,
 * images, likes, isessential, istoped, topicid, topictype), "bbscomments" (id, infoid, userid,
 * content, createtime, refid = the comment replied to, likes), "bbstopics" (debates, current =
 * the running one), "bbsgifts", "bbsflowers" (sent: from, to, count). The viewer is the userid
 * parameter, else the userid header.
 * Answers are {code, msg, result}; lists are paged by pageindex/pagesize with lastpage.
 *   jkq/groupentry        -> [CircleHomeInfo] one per card (homeType order): counts, author faces
 *   jkq/articlegroups     -> {groups:[{type, clickaction}]} the circles a post can be filed under
 *   jkq/index             -> {grouplist: same entries}
 *   jkq/articles          infoid (circle) | touserid | topicid, type 1 = essence only -> NewCircleInfo
 *                         (newest first, topped first; goddess circle -1001 adds goddess and girls)
 *   jkq/detail, learncarask/detail  infoid -> CircleDetailInfo / its info (post, likes, comments)
 *   jkq/comments, learncarask/comments  infoid -> {list: comment page} / the comment page
 *   jkq/commentdetail     commentid -> {comment, commentlist (its replies), lastpage, pageindex}
 *   post/info/topic, learncarask/publish/ask  signed content (4-280 chars), userid, group, files,
 *                         gif, gifhead, topicid/topictype -> {ariticle}; -2004 muted user,
 *                         -2200 a second goddess entry; upload/<n> serves the posted files
 *   detail/<id>/comment/add, learncarask/comment/add/<id>, news/api/<id>/comment/add  signed
 *                         content, userid, refid? -> adds a comment (and a message to the author)
 *   detail/<id>/comment/dolike, learncarask/comment/dolike/<id>, news/api/<id>/dolike  type|action
 *                         add|delete -> likes of the post; comment/<id>/<cid>/dolike,
 *                         news/api/<id>/<cid>/dolike, learncarask/ask/dolike (commentid) -> of a comment
 *   detail/<id>/comment/delete, news/api/<id>/comment/delete, learncarask/comment/delete
 *                         commentid (articleid) -> deletes the viewer's own comment and its replies;
 *   detail/<id>/delete    -> deletes the viewer's own post
 *   jkq/flowers           touserid -> GetFlowersBean (gifts, receiver, viewer's coins)
 *   jkq/sendflower        touserid, giftid -> pays the gift's coins, adds its unit of flowers;
 *                         -1 when coins are short
 *   jkq/adorers           touserid -> AdorersBean (senders, most flowers first)
 *   jkq/pasttopic         -> TopicPastInfo (finished debates with their votes)
 *   jkq/records           touserid -> RecordInfoList (the user's posts per stage circle)
 *   learndriverexpert/list  cityid -> DarenData {samecity, all}
 *   learndriverexpert/getusertype  userid -> {userstype:[{usertype, userid, nickname, face}]}
 *   learncarask/userasks  type 1 = the viewer's questions, 2 = questions the viewer answered
 *   im/rong/getToken      userid, forceRefresh -> {token}: one per user, new when forced
 *   api feedback/post     multipart sid, type, qbody, phone, cartype, imgs (at most 4) -> stored
 *                         in "feedbacks"; msg is the thanks the app shows; -1 for an empty text
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Most handlers registered in register take the request and the shared DataStore, read and change
 * its record lists while holding data.lock(), and answer through Reply.ok or Reply.fail. Rows sent
 * to the app are built fresh as LinkedHashMap views: postView and commentView each combine the
 * stored record with its author (through profile, which makes an unsaved entry from the users
 * record when no bbsusers record exists), its likes, its reply count, its first three comments or
 * replies, and page links made by action. Comment, author, flower and vote counts are not stored
 * but recomputed on each request by scanning bbsposts, bbscomments and bbsflowers. New ids come
 * from nextId as one more than the largest present. Lists are cut by page, which also writes
 * pageindex, pagesize and lastpage into the map the handler returns.
 */
final class CommunityHandlers {

    static final String GODDESS = "-1001";
    static final String ASK = "5";

    private CommunityHandlers() {
    }

    static void register(StubServer server) {
        server.route("bbs", "jkq/groupentry", CommunityHandlers::groupEntry);
        server.route("bbs", "jkq/articlegroups", CommunityHandlers::groups);
        server.route("bbs", "jkq/index", CommunityHandlers::index);
        server.route("bbs", "jkq/articles", CommunityHandlers::articles);
        server.route("bbs", "jkq/detail", CommunityHandlers::detail);
        server.route("bbs", "learncarask/detail", CommunityHandlers::detail);
        server.route("bbs", "jkq/comments", (r, d) -> comments(r, d, true));
        server.route("bbs", "learncarask/comments", (r, d) -> comments(r, d, false));
        server.route("bbs", "jkq/commentdetail", CommunityHandlers::commentDetail);
        server.route("bbs", "post/info/topic", CommunityHandlers::post);
        server.route("bbs", "learncarask/publish/ask", CommunityHandlers::post);
        server.route("bbs", "upload/*", CommunityHandlers::upload);
        server.route("bbs", "detail/*/comment/add", (r, d) -> addComment(r, d, segment(r, 1)));
        server.route("bbs", "learncarask/comment/add/*", (r, d) -> addComment(r, d, segment(r, 3)));
        server.route("bbs", "news/api/*/comment/add", (r, d) -> addComment(r, d, "news" + segment(r, 2)));
        server.route("bbs", "detail/*/comment/dolike", (r, d) -> like(r, d, "bbsposts", segment(r, 1), r.param("type")));
        server.route("bbs", "learncarask/comment/dolike/*", (r, d) -> like(r, d, "bbsposts", segment(r, 3), r.param("type")));
        server.route("bbs", "news/api/*/dolike", (r, d) -> like(r, d, "bbsnewslikes", segment(r, 2), r.param("action")));
        server.route("bbs", "comment/*/*/dolike", (r, d) -> like(r, d, "bbscomments", segment(r, 2), r.param("type")));
        server.route("bbs", "news/api/*/*/dolike", (r, d) -> like(r, d, "bbscomments", segment(r, 3), r.param("action")));
        server.route("bbs", "learncarask/ask/dolike", (r, d) -> like(r, d, "bbscomments", r.param("commentid"), "add"));
        server.route("bbs", "detail/*/comment/delete", (r, d) -> deleteComment(r, d, r.param("commentid")));
        server.route("bbs", "news/api/*/comment/delete", (r, d) -> deleteComment(r, d, r.param("commentid")));
        server.route("bbs", "learncarask/comment/delete", (r, d) -> deleteComment(r, d, r.param("commentid")));
        server.route("bbs", "detail/*/delete", CommunityHandlers::deletePost);
        server.route("bbs", "jkq/flowers", CommunityHandlers::flowers);
        server.route("bbs", "jkq/sendflower", CommunityHandlers::sendFlower);
        server.route("bbs", "jkq/adorers", CommunityHandlers::adorers);
        server.route("bbs", "jkq/pasttopic", CommunityHandlers::pastTopics);
        server.route("bbs", "jkq/records", CommunityHandlers::records);
        server.route("bbs", "learndriverexpert/list", CommunityHandlers::experts);
        server.route("bbs", "learndriverexpert/getusertype", CommunityHandlers::userTypes);
        server.route("bbs", "learncarask/userasks", CommunityHandlers::userAsks);
        server.route("bbs", "im/rong/getToken", CommunityHandlers::rongToken);
        server.route("api", "feedback/post", CommunityHandlers::feedback);
    }

    // ------------------------------------------------------------------ circles

    static Reply groupEntry(Request request, DataStore data) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (int card = 0; card < 5; card++) {
                Map<String, Object> circle = null;
                for (Map<String, Object> c : data.list("bbscircles")) {
                    if (c.containsKey("homeType") && DataStore.number(c.get("homeType"), -1) == card) {
                        circle = c;
                    }
                }
                if (circle == null) {
                    continue;
                }
                String id = DataStore.text(circle.get("infoid"));
                Set<String> authors = new LinkedHashSet<String>();
                int count = 0;
                for (Map<String, Object> post : newestFirst(data.list("bbsposts"))) {
                    if (id.equals(DataStore.text(post.get("group")))) {
                        count++;
                        authors.add(DataStore.text(post.get("userid")));
                    }
                }
                List<String> faces = new ArrayList<String>();
                for (String author : authors) {
                    faces.add(DataStore.text(profile(data, author).get("face")));
                }
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                entry.put("title", circle.get("title"));
                entry.put("groupkey", circle.get("groupkey"));
                entry.put("articletip", count);
                entry.put("authortip", authors.size());
                entry.put("lstusers", faces);
                entry.put("groupaction", circleAction(circle));
                entry.put("wishaction", circleAction(data.find("bbscircles", "infoid", "100")));
                result.add(entry);
            }
        }
        return Reply.ok(result);
    }

    static Reply groups(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("groups", groupList(data));
        return Reply.ok(result);
    }

    static Reply index(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("grouplist", groupList(data));
        return Reply.ok(result);
    }

    private static List<Map<String, Object>> groupList(DataStore data) {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> circle : data.list("bbscircles")) {
                Map<String, Object> group = new LinkedHashMap<String, Object>();
                group.put("type", DataStore.number(circle.get("type"), 1));
                group.put("clickaction", circleAction(circle));
                groups.add(group);
            }
        }
        return groups;
    }

    static Map<String, Object> circleAction(Map<String, Object> circle) {
        if (circle == null) {
            return null;
        }
        String id = DataStore.text(circle.get("infoid"));
        return action(ASK.equals(id) ? "driveask" : "bbs", DataStore.text(circle.get("title")),
                param("infoid", id, "catetype", DataStore.text(circle.get("catetype"))));
    }

    // ------------------------------------------------------------------ feed

    static Reply articles(Request request, DataStore data) {
        String viewer = viewer(request);
        String circleId = request.param("infoid", "");
        String author = request.param("touserid", "");
        String topicId = request.param("topicid", "");
        boolean essence = "1".equals(request.param("type"));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            List<Map<String, Object>> matching = new ArrayList<Map<String, Object>>();
            Set<String> authors = new LinkedHashSet<String>();
            for (Map<String, Object> post : newestFirst(data.list("bbsposts"))) {
                boolean match = !author.isEmpty() ? author.equals(DataStore.text(post.get("userid")))
                        : !topicId.isEmpty() ? topicId.equals(DataStore.text(post.get("topicid")))
                        : circleId.equals(DataStore.text(post.get("group")));
                if (match && (!essence || DataStore.number(post.get("isessential"), 0) == 1)) {
                    matching.add(post);
                    authors.add(DataStore.text(post.get("userid")));
                }
            }
            if (author.isEmpty() && topicId.isEmpty()) {
                matching.sort(Comparator.comparing(p -> -DataStore.number(p.get("istoped"), 0)));
            }
            List<Object> page = new ArrayList<Object>();
            for (Map<String, Object> post : page(matching, request, result)) {
                page.add(postView(data, post, viewer));
            }
            result.put("status", 0);
            result.put("totalinfocount", matching.size());
            result.put("totalusercount", authors.size());
            result.put("articles", page);
            result.put("cateinfo", new LinkedHashMap<String, Object>());
            if (!viewer.isEmpty()) {
                result.put("userinfo", userInfo(data, viewer));
            }
            if (!topicId.isEmpty()) {
                Map<String, Object> topic = data.find("bbstopics", "topicid", topicId);
                result.put("topic", topic == null ? null : topicView(data, topic));
            }
            if (GODDESS.equals(circleId)) {
                List<Map<String, Object>> girls = new ArrayList<Map<String, Object>>(matching);
                girls.sort(Comparator.comparing(p -> -receivedFlowers(data, DataStore.text(p.get("userid")))));
                List<Object> girlViews = new ArrayList<Object>();
                for (Map<String, Object> girl : girls) {
                    girlViews.add(postView(data, girl, viewer));
                }
                result.put("girls", girlViews);
                result.put("girlnum", girls.size());
                boolean entered = false;
                for (Map<String, Object> girl : girls) {
                    entered |= viewer.equals(DataStore.text(girl.get("userid")));
                }
                result.put("isgoddess", entered);
            }
        }
        return Reply.ok(result);
    }

    /** The author's id, name, face, type and page link, as every post and comment row carries them. */
    static void putAuthor(DataStore data, Map<String, Object> view, String userid) {
        Map<String, Object> user = profile(data, userid);
        view.put("userid", userid);
        view.put("nickname", user.get("nickname"));
        view.put("face", user.get("face"));
        view.put("usertype", DataStore.number(user.get("usertype"), -1));
        view.put("isexpert", DataStore.number(user.get("usertype"), -1) == 0);
        view.put("useraction", userAction(user));
    }

    static Map<String, Object> postView(DataStore data, Map<String, Object> post, String viewer) {
        String id = DataStore.text(post.get("infoid"));
        String userid = DataStore.text(post.get("userid"));
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("infoid", id);
        putAuthor(data, view, userid);
        view.put("content", post.get("content"));
        long time = DataStore.number(post.get("createtime"), 0);
        view.put("createtime", String.valueOf(time));
        view.put("postdate", date(time));
        String group = DataStore.text(post.get("group"));
        view.put("group", group);
        Map<String, Object> circle = data.find("bbscircles", "infoid", group);
        view.put("groupaction", circleAction(circle));
        List<Object> images = new ArrayList<Object>();
        for (Object url : list(post.get("images"))) {
            images.add(param("imgUrl", DataStore.text(url)));
        }
        view.put("imageurl", images);
        view.put("gifurl", post.get("gifurl"));
        view.put("gifheadurl", post.get("gifheadurl"));
        view.put("local", post.get("local"));
        List<Object> likes = list(post.get("likes"));
        view.put("liketip", likes.size());
        view.put("praised", likes.contains(viewer) ? 1 : 0);
        List<Map<String, Object>> comments = commentsOf(data, id, null);
        view.put("commenttip", comments.size());
        view.put("isessential", DataStore.number(post.get("isessential"), 0));
        view.put("istoped", DataStore.number(post.get("istoped"), 0));
        view.put("topicid", DataStore.number(post.get("topicid"), 0));
        view.put("topictype", DataStore.number(post.get("topictype"), 0));
        view.put("flowers", receivedFlowers(data, userid));
        view.put("detailaction", ASK.equals(group) ? action("detailask", "", param("infoid", id, "type", "1"))
                : action("detail", "", param("infoid", id)));
        List<Object> first = new ArrayList<Object>();
        for (Map<String, Object> comment : comments.subList(0, Math.min(3, comments.size()))) {
            first.add(commentView(data, comment, viewer, id));
        }
        view.put("commentlist", first);
        return view;
    }

    static Map<String, Object> userInfo(DataStore data, String userid) {
        Map<String, Object> user = profile(data, userid);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("nickname", user.get("nickname"));
        info.put("face", user.get("face"));
        info.put("coins", DataStore.number(user.get("coins"), 0));
        info.put("flowers", receivedFlowers(data, userid));
        info.put("isexpert", DataStore.number(user.get("usertype"), -1) == 0);
        return info;
    }

    // ------------------------------------------------------------------ detail and comments

    static Reply detail(Request request, DataStore data) {
        String viewer = viewer(request);
        synchronized (data.lock()) {
            Map<String, Object> post = data.find("bbsposts", "infoid", request.param("infoid", ""));
            if (post == null) {
                return Reply.fail(-6105, "帖子已删除");
            }
            String id = DataStore.text(post.get("infoid"));
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("baseinfoarea", postView(data, post, viewer));
            Map<String, Object> likes = new LinkedHashMap<String, Object>();
            List<Object> likers = new ArrayList<Object>();
            for (Object liker : list(post.get("likes"))) {
                Map<String, Object> user = profile(data, DataStore.text(liker));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("likeuname", user.get("nickname"));
                item.put("action", userAction(user));
                likers.add(item);
            }
            likes.put("likecount", likers.size());
            likes.put("likelist", likers);
            info.put("likearea", likes);
            info.put("commentarea", commentPage(data, request, id, null, viewer));
            if (request.path.startsWith("learncarask")) {
                return Reply.ok(info);
            }
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("info", info);
            result.put("other", new LinkedHashMap<String, Object>());
            return Reply.ok(result);
        }
    }

    static Reply comments(Request request, DataStore data, boolean wrapped) {
        synchronized (data.lock()) {
            Map<String, Object> page = commentPage(data, request, request.param("infoid", ""), null, viewer(request));
            return Reply.ok(wrapped ? param("list", page) : page);
        }
    }

    static Reply commentDetail(Request request, DataStore data) {
        String viewer = viewer(request);
        synchronized (data.lock()) {
            Map<String, Object> comment = data.find("bbscomments", "id", request.param("commentid", ""));
            if (comment == null) {
                return Reply.fail(-6105, "评论已删除");
            }
            String infoid = DataStore.text(comment.get("infoid"));
            List<Map<String, Object>> thread = new ArrayList<Map<String, Object>>();
            addReplies(data, infoid, DataStore.text(comment.get("id")), thread);
            thread.sort(Comparator.comparing(c -> DataStore.number(c.get("createtime"), 0)));
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            List<Object> replies = new ArrayList<Object>();
            for (Map<String, Object> reply : page(thread, request, result)) {
                replies.add(commentView(data, reply, viewer, infoid));
            }
            result.put("comment", commentView(data, comment, viewer, infoid));
            result.put("commentlist", replies);
            return Reply.ok(result);
        }
    }

    private static void addReplies(DataStore data, String infoid, String id, List<Map<String, Object>> into) {
        for (Map<String, Object> reply : commentsOf(data, infoid, id)) {
            into.add(reply);
            addReplies(data, infoid, DataStore.text(reply.get("id")), into);
        }
    }

    private static Map<String, Object> commentPage(DataStore data, Request request, String infoid,
                                                   String refid, String viewer) {
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> all = commentsOf(data, infoid, refid);
        List<Object> views = new ArrayList<Object>();
        for (Map<String, Object> comment : page(all, request, page)) {
            views.add(commentView(data, comment, viewer, infoid));
        }
        page.put("commentlist", views);
        page.put("commenttip", all.size());
        Map<String, Object> post = data.find("bbsposts", "infoid", infoid);
        List<Object> likes = post == null ? new ArrayList<Object>() : list(post.get("likes"));
        page.put("liketip", likes.size());
        page.put("praised", likes.contains(viewer) ? 1 : 0);
        return page;
    }

    /** The comments of a post (refid null: those that reply to no comment), oldest first. */
    static List<Map<String, Object>> commentsOf(DataStore data, String infoid, String refid) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : data.list("bbscomments")) {
            String ref = DataStore.text(comment.get("refid"));
            if (infoid.equals(DataStore.text(comment.get("infoid")))
                    && (refid == null ? ref.isEmpty() : refid.equals(ref))) {
                found.add(comment);
            }
        }
        return found;
    }

    static Map<String, Object> commentView(DataStore data, Map<String, Object> comment, String viewer, String infoid) {
        String id = DataStore.text(comment.get("id"));
        String userid = DataStore.text(comment.get("userid"));
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("id", id);
        putAuthor(data, view, userid);
        view.put("comment", comment.get("content"));
        long time = DataStore.number(comment.get("createtime"), 0);
        view.put("createtime", String.valueOf(time));
        view.put("commentdate", date(time));
        Map<String, Object> replied = data.find("bbscomments", "id", DataStore.text(comment.get("refid")));
        if (replied != null) {
            Map<String, Object> repliedUser = profile(data, DataStore.text(replied.get("userid")));
            view.put("repliedid", DataStore.text(replied.get("id")));
            view.put("repliedcomment", "回复" + repliedUser.get("nickname"));
            view.put("repliedaction", userAction(repliedUser));
        }
        List<Object> likes = list(comment.get("likes"));
        view.put("liketip", likes.size());
        view.put("praised", likes.contains(viewer) ? 1 : 0);
        List<Map<String, Object>> replies = commentsOf(data, infoid, id);
        view.put("commenttip", replies.size());
        List<Object> firstReplies = new ArrayList<Object>();
        for (Map<String, Object> reply : replies.subList(0, Math.min(3, replies.size()))) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", DataStore.text(reply.get("id")));
            r.put("userid", DataStore.text(reply.get("userid")));
            r.put("nickname", profile(data, DataStore.text(reply.get("userid"))).get("nickname"));
            r.put("comment", reply.get("content"));
            firstReplies.add(r);
        }
        view.put("comments", firstReplies);
        Map<String, Object> post = data.find("bbsposts", "infoid", infoid);
        view.put("cmtaction", action("cmtcmt", "", param("infoid", infoid, "articleid", id,
                "type", post != null && ASK.equals(DataStore.text(post.get("group"))) ? "1" : "0")));
        return view;
    }

    // ------------------------------------------------------------------ writing

    static Reply post(Request request, DataStore data) {
        String userid = viewer(request);
        if (userid.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        String content = request.param("content", "");
        if (!signed(request)) {
            return Reply.fail(-1, "签名错误");
        }
        if (content.length() < 4 || content.length() > 280) {
            return Reply.fail(-2001, "内容须为4到280个字");
        }
        boolean ask = request.path.startsWith("learncarask");
        String group = ask ? ASK : request.param("group", "0");
        synchronized (data.lock()) {
            if (Boolean.TRUE.equals(profile(data, userid).get("muted"))) {
                return Reply.fail(-2004, "你已被禁言");
            }
            if (GODDESS.equals(group)) {
                for (Map<String, Object> other : data.list("bbsposts")) {
                    if (GODDESS.equals(DataStore.text(other.get("group"))) && userid.equals(DataStore.text(other.get("userid")))) {
                        return Reply.fail(-2200, "你已报名学车女神");
                    }
                }
            }
            Map<String, Object> post = new LinkedHashMap<String, Object>();
            post.put("infoid", String.valueOf(nextId(data, "bbsposts", "infoid", 1000)));
            post.put("group", group);
            post.put("userid", userid);
            post.put("content", content);
            post.put("createtime", System.currentTimeMillis());
            List<Object> images = new ArrayList<Object>();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                String url = store(data, file.getValue());
                if (file.getKey().startsWith("files")) {
                    images.add(url);
                } else if ("gif".equals(file.getKey())) {
                    post.put("gifurl", url);
                } else if ("gifhead".equals(file.getKey())) {
                    post.put("gifheadurl", url);
                }
            }
            post.put("images", images);
            post.put("likes", new ArrayList<Object>());
            if (!request.param("topicid", "").isEmpty()) {
                post.put("topicid", request.param("topicid"));
                post.put("topictype", DataStore.number(request.param("topictype"), 0));
            }
            data.add("bbsposts", post);
            return Reply.ok(param("ariticle", postView(data, post, userid)));
        }
    }

    private static String store(DataStore data, byte[] bytes) {
        Map<String, Object> upload = new LinkedHashMap<String, Object>();
        long id = nextId(data, "bbsuploads", "id", 1);
        upload.put("id", id);
        upload.put("bytes", bytes);
        data.add("bbsuploads", upload);
        return "http://localhost:" + StubServer.DEFAULT_PORT + "/bbs/upload/" + id;
    }

    static Reply upload(Request request, DataStore data) {
        Map<String, Object> upload = data.find("bbsuploads", "id", segment(request, 1));
        return upload == null ? Reply.error(404, "no such upload") : Reply.file((byte[]) upload.get("bytes"), "image/jpeg");
    }

    static Reply addComment(Request request, DataStore data, String infoid) {
        String userid = viewer(request);
        if (userid.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        if (!signed(request)) {
            return Reply.fail(-1, "签名错误");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(-1, "评论内容不能为空");
        }
        synchronized (data.lock()) {
            if (!infoid.startsWith("news") && data.find("bbsposts", "infoid", infoid) == null) {
                return Reply.fail(-6105, "帖子已删除");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("id", String.valueOf(nextId(data, "bbscomments", "id", 1)));
            comment.put("infoid", infoid);
            comment.put("userid", userid);
            comment.put("content", content);
            comment.put("createtime", System.currentTimeMillis());
            comment.put("refid", request.param("refid", ""));
            comment.put("likes", new ArrayList<Object>());
            data.add("bbscomments", comment);
            Map<String, Object> post = data.find("bbsposts", "infoid", infoid);
            if (post != null) {
                notify(data, DataStore.text(post.get("userid")), userid, "评论了你的帖子", content, infoid);
            }
            return Reply.ok(commentView(data, comment, userid, infoid));
        }
    }

    @SuppressWarnings("unchecked")
    static Reply like(Request request, DataStore data, String collection, String id, String type) {
        String userid = viewer(request);
        if (userid.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> record = data.find(collection, "bbscomments".equals(collection) ? "id" : "infoid", id);
            if (record == null && "bbsnewslikes".equals(collection)) {
                record = new LinkedHashMap<String, Object>(param("infoid", id));
                data.add(collection, record);
            }
            if (record == null) {
                return Reply.fail(-6105, "内容已删除");
            }
            List<Object> likes = list(record.get("likes"));
            record.put("likes", likes);
            if ("delete".equals(type)) {
                likes.remove(userid);
            } else if (!likes.contains(userid)) {
                likes.add(userid);
                if ("bbsposts".equals(collection)) {
                    notify(data, DataStore.text(record.get("userid")), userid, "赞了你的帖子", "", id);
                }
            } else if (request.path.equals("learncarask/ask/dolike")) {
                likes.remove(userid);
            }
            return Reply.ok(param("liketip", String.valueOf(likes.size())));
        }
    }

    static Reply deleteComment(Request request, DataStore data, String commentId) {
        String userid = viewer(request);
        synchronized (data.lock()) {
            Map<String, Object> comment = data.find("bbscomments", "id", commentId);
            if (comment == null) {
                return Reply.fail(-6105, "评论已删除");
            }
            if (userid.isEmpty() || !userid.equals(DataStore.text(comment.get("userid")))) {
                return Reply.fail(-3, "只能删除自己的评论");
            }
            removeThread(data, commentId);
            return Reply.ok(param("commentid", commentId));
        }
    }

    private static void removeThread(DataStore data, String commentId) {
        List<Map<String, Object>> comments = data.list("bbscomments");
        comments.removeIf(c -> commentId.equals(DataStore.text(c.get("id"))));
        for (Map<String, Object> reply : new ArrayList<Map<String, Object>>(comments)) {
            if (commentId.equals(DataStore.text(reply.get("refid")))) {
                removeThread(data, DataStore.text(reply.get("id")));
            }
        }
    }

    static Reply deletePost(Request request, DataStore data) {
        String userid = viewer(request);
        String id = segment(request, 1);
        synchronized (data.lock()) {
            Map<String, Object> post = data.find("bbsposts", "infoid", id);
            if (post == null) {
                return Reply.fail(-6105, "帖子已删除");
            }
            if (userid.isEmpty() || !userid.equals(DataStore.text(post.get("userid")))) {
                return Reply.fail(-3, "只能删除自己的帖子");
            }
            data.list("bbsposts").remove(post);
            data.list("bbscomments").removeIf(c -> id.equals(DataStore.text(c.get("infoid"))));
            return Reply.ok(param("infoid", id));
        }
    }

    // ------------------------------------------------------------------ flowers

    static Reply flowers(Request request, DataStore data) {
        String viewer = viewer(request);
        String to = request.param("touserid", "");
        synchronized (data.lock()) {
            Map<String, Object> user = profile(data, to);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            Map<String, Object> info = userInfo(data, to);
            info.put("adovers", adorerList(data, to).size());
            result.put("userinfo", info);
            Map<String, Object> adorers = new LinkedHashMap<String, Object>();
            List<Object> icons = new ArrayList<Object>();
            for (Map<String, Object> adorer : adorerList(data, to)) {
                icons.add(adorer.get("face"));
            }
            adorers.put("icons", icons);
            adorers.put("clickaction", action("adorerlist", "送花的人", param("infoid", to)));
            result.put("adorerinfo", adorers);
            List<Object> gifts = new ArrayList<Object>(data.list("bbsgifts"));
            result.put("flowers", gifts);
            result.put("usercoins", viewer.isEmpty() ? 0 : DataStore.number(profile(data, viewer).get("coins"), 0));
            return Reply.ok(result);
        }
    }

    static Reply sendFlower(Request request, DataStore data) {
        String from = viewer(request);
        String to = request.param("touserid", "");
        if (from.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> gift = data.find("bbsgifts", "giftid", request.param("giftid", ""));
            Map<String, Object> sender = data.find("bbsusers", "userid", from);
            if (gift == null || data.find("bbsusers", "userid", to) == null || from.equals(to)) {
                return Reply.fail(-2, "无法送花");
            }
            long cost = DataStore.number(gift.get("coins"), 0);
            long coins = sender == null ? 0 : DataStore.number(sender.get("coins"), 0);
            if (coins < cost) {
                return Reply.fail(-1, "金币不足");
            }
            sender.put("coins", coins - cost);
            Map<String, Object> sent = new LinkedHashMap<String, Object>();
            sent.put("from", from);
            sent.put("to", to);
            sent.put("count", DataStore.number(gift.get("unit"), 1));
            data.add("bbsflowers", sent);
            return Reply.ok(userInfo(data, to));
        }
    }

    static Reply adorers(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            result.put("adorers", page(adorerList(data, request.param("touserid", "")), request, result));
        }
        return Reply.ok(result);
    }

    private static List<Map<String, Object>> adorerList(DataStore data, String to) {
        Map<String, Long> byUser = new LinkedHashMap<String, Long>();
        for (Map<String, Object> sent : data.list("bbsflowers")) {
            if (to.equals(DataStore.text(sent.get("to")))) {
                byUser.merge(DataStore.text(sent.get("from")), DataStore.number(sent.get("count"), 0), Long::sum);
            }
        }
        List<Map<String, Object>> adorers = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Long> e : byUser.entrySet()) {
            Map<String, Object> user = profile(data, e.getKey());
            Map<String, Object> adorer = new LinkedHashMap<String, Object>();
            adorer.put("nickname", user.get("nickname"));
            adorer.put("face", user.get("face"));
            adorer.put("flowers", e.getValue());
            adorer.put("useraction", userAction(user));
            adorers.add(adorer);
        }
        adorers.sort(Comparator.comparing(a -> -DataStore.number(a.get("flowers"), 0)));
        return adorers;
    }

    static long receivedFlowers(DataStore data, String userid) {
        long total = 0;
        for (Map<String, Object> sent : data.list("bbsflowers")) {
            if (userid.equals(DataStore.text(sent.get("to")))) {
                total += DataStore.number(sent.get("count"), 0);
            }
        }
        return total;
    }

    // ------------------------------------------------------------------ debates, records

    static Reply pastTopics(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            List<Map<String, Object>> past = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> topic : data.list("bbstopics")) {
                if (!Boolean.TRUE.equals(topic.get("current"))) {
                    past.add(topicView(data, topic));
                }
            }
            result.put("pasttopic", page(past, request, result));
        }
        return Reply.ok(result);
    }

    static Map<String, Object> topicView(DataStore data, Map<String, Object> topic) {
        String id = DataStore.text(topic.get("topicid"));
        int agree = 0;
        int disagree = 0;
        for (Map<String, Object> post : data.list("bbsposts")) {
            if (id.equals(DataStore.text(post.get("topicid")))) {
                if (DataStore.number(post.get("topictype"), 0) == 1) {
                    agree++;
                } else {
                    disagree++;
                }
            }
        }
        Map<String, Object> view = new LinkedHashMap<String, Object>(topic);
        view.put("topicid", DataStore.number(topic.get("topicid"), 0));
        view.put("agreenumber", agree);
        view.put("disagreenumber", disagree);
        view.put("topicaction", action("discussion", DataStore.text(topic.get("title")), param("infoid", id)));
        return view;
    }

    static Reply records(Request request, DataStore data) {
        String userid = request.param("touserid", viewer(request));
        List<Object> list = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> circle : data.list("bbscircles")) {
                if (!circle.containsKey("homeType")) {
                    continue;
                }
                String id = DataStore.text(circle.get("infoid"));
                int mine = 0;
                Set<String> users = new LinkedHashSet<String>();
                for (Map<String, Object> post : data.list("bbsposts")) {
                    if (id.equals(DataStore.text(post.get("group")))) {
                        users.add(DataStore.text(post.get("userid")));
                        mine += userid.equals(DataStore.text(post.get("userid"))) ? 1 : 0;
                    }
                }
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("cateid", DataStore.number(id, 0));
                record.put("text", circle.get("title"));
                record.put("totalinfocount", mine);
                record.put("totalusercount", users.size());
                record.put("action", circleAction(circle));
                list.add(record);
            }
        }
        return Reply.ok(param("list", list));
    }

    // ------------------------------------------------------------------ experts, Q&A, IM

    static Reply experts(Request request, DataStore data) {
        String city = request.param("cityid", "");
        List<Object> same = new ArrayList<Object>();
        List<Object> all = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> user : data.list("bbsusers")) {
                if (DataStore.number(user.get("usertype"), -1) != 0) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("userid", user.get("userid"));
                item.put("nickname", user.get("nickname"));
                item.put("face", user.get("face"));
                item.put("getlicensedate", user.get("getlicensedate"));
                item.put("goodatcourse", DataStore.number(user.get("goodatcourse"), 1));
                item.put("useraction", userAction(user));
                all.add(item);
                if (city.equals(DataStore.text(user.get("cityid")))) {
                    same.add(item);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("samecity", same);
        result.put("all", all);
        return Reply.ok(result);
    }

    static Reply userTypes(Request request, DataStore data) {
        List<Object> types = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (String userid : request.param("userid", "").split(",")) {
                Map<String, Object> user = data.find("bbsusers", "userid", userid);
                if (user != null && DataStore.number(user.get("usertype"), -1) >= 0) {
                    Map<String, Object> type = new LinkedHashMap<String, Object>();
                    type.put("usertype", DataStore.number(user.get("usertype"), -1));
                    type.put("userid", userid);
                    type.put("nickname", user.get("nickname"));
                    type.put("face", user.get("face"));
                    types.add(type);
                }
            }
        }
        return Reply.ok(param("userstype", types));
    }

    static Reply userAsks(Request request, DataStore data) {
        String userid = viewer(request);
        if (userid.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        boolean answered = "2".equals(request.param("type"));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            List<Map<String, Object>> asks = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> post : newestFirst(data.list("bbsposts"))) {
                String id = DataStore.text(post.get("infoid"));
                if (!ASK.equals(DataStore.text(post.get("group")))) {
                    continue;
                }
                boolean mine = userid.equals(DataStore.text(post.get("userid")));
                boolean replied = false;
                for (Map<String, Object> comment : commentsOf(data, id, null)) {
                    replied |= userid.equals(DataStore.text(comment.get("userid")));
                }
                if (answered ? !replied : !mine) {
                    continue;
                }
                Map<String, Object> view = postView(data, post, userid);
                Map<String, Object> ask = new LinkedHashMap<String, Object>();
                for (String key : Arrays.asList("content", "imageurl", "gifurl", "gifheadurl", "commenttip", "liketip", "detailaction")) {
                    ask.put(key, view.get(key));
                }
                ask.put("asktime", view.get("postdate"));
                ask.put("type", DataStore.number(post.get("solved"), 0));
                asks.add(ask);
            }
            result.put("asks", page(asks, request, result));
        }
        return Reply.ok(result);
    }

    static Reply rongToken(Request request, DataStore data) {
        String userid = viewer(request);
        if (userid.isEmpty()) {
            return Reply.fail(2, "用户未登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> token = data.find("bbsrongtokens", "userid", userid);
            if (token == null) {
                token = new LinkedHashMap<String, Object>(param("userid", userid));
                data.add("bbsrongtokens", token);
            }
            if (token.get("token") == null || "true".equals(request.param("forceRefresh"))) {
                token.put("token", userid + ":" + Long.toHexString(System.nanoTime()));
            }
            return Reply.ok(param("token", DataStore.text(token.get("token"))));
        }
    }

    static Reply feedback(Request request, DataStore data) {
        String text = request.param("qbody", "").trim();
        if (text.isEmpty() || "null".equals(text)) {
            return Reply.fail(-1, "请填写反馈内容");
        }
        if (request.files.size() > 4) {
            return Reply.fail(-1, "最多上传4张图片");
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (String key : Arrays.asList("sid", "type", "qbody", "phone", "cartype")) {
            record.put(key, request.param(key));
        }
        record.put("images", request.files.size());
        record.put("model", request.headers.get("model"));
        synchronized (data.lock()) {
            data.add("feedbacks", record);
        }
        return Reply.envelope(0, "感谢您的反馈，我们会尽快处理", null);
    }

    // ------------------------------------------------------------------ helpers

    /** A message to the author of a post (msgbox, box "other"), unless they wrote it themselves. */
    static void notify(DataStore data, String to, String from, String title, String content, String infoid) {
        if (to.equals(from)) {
            return;
        }
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("id", nextId(data, "messages", "id", 1));
        message.put("userid", to);
        message.put("box", "other");
        message.put("title", title);
        message.put("content", content);
        message.put("read", false);
        message.put("time", date(System.currentTimeMillis()));
        message.put("from", from);
        message.put("infoid", infoid);
        data.add("messages", message);
    }

    /** The user the request speaks for: the userid parameter, else the userid header; "" when none. */
    static String viewer(Request request) {
        String userid = request.param("userid");
        if (userid == null || userid.isEmpty()) {
            userid = request.headers.get("userid");
        }
        return userid == null || "-1".equals(userid) || "null".equals(userid) ? "" : userid;
    }

    /** Whether the posted content carries the app's signature over content and time. */
    static boolean signed(Request request) {
        Map<String, String> signed = new LinkedHashMap<String, String>();
        signed.put("content", request.param("content", ""));
        signed.put("time", request.param("time", ""));
        signed.put("sign", request.param("sign", ""));
        return Signatures.check(signed);
    }

    static Map<String, Object> profile(DataStore data, String userid) {
        Map<String, Object> user = data.find("bbsusers", "userid", userid);
        if (user == null) {
            user = new LinkedHashMap<String, Object>(param("userid", userid));
            Map<String, Object> account = data.find("users", "userid", userid);
            user.put("nickname", account == null ? userid : account.get("nickname"));
            user.put("face", "");
        }
        return user;
    }

    static Map<String, Object> userAction(Map<String, Object> user) {
        return action("other", DataStore.text(user.get("nickname")), param("infoid", DataStore.text(user.get("userid"))));
    }

    static Map<String, Object> action(String pagetype, String title, Map<String, Object> extparam) {
        Map<String, Object> action = new LinkedHashMap<String, Object>();
        action.put("actiontype", "loadpage");
        action.put("pagetype", pagetype);
        action.put("title", title);
        action.put("extparam", extparam);
        return action;
    }

    static Map<String, Object> param(String... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> param(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    /** The page the request asks for; puts pageindex, pagesize and lastpage into into. */
    static <T> List<T> page(List<T> all, Request request, Map<String, Object> into) {
        int index = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
        int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 10));
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        into.put("pageindex", index);
        into.put("pagesize", size);
        into.put("lastpage", to >= all.size());
        return new ArrayList<T>(all.subList(from, to));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> posts) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(posts);
        sorted.sort(Comparator.comparing(p -> -DataStore.number(p.get("createtime"), 0)));
        return sorted;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
    }

    static long nextId(DataStore data, String collection, String field, long first) {
        long max = first - 1;
        for (Map<String, Object> record : data.list(collection)) {
            max = Math.max(max, DataStore.number(record.get(field), 0));
        }
        return max + 1;
    }

    static String segment(Request request, int index) {
        String[] parts = request.path.split("/");
        return index < parts.length ? parts[index] : "";
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
