/*
 * Holds one comment or reply entry as a JsonBase object, carrying both the user who wrote it and
 * the user being replied to, plus the video commented on. decodeHtmlText rewrites five text fields
 * in place through FormatUtils.toDisplayText, and getWrapHtmlParasites returns null, naming no
 * nested objects.
 */
package com.netease.pineapple.entity;

import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.callback.HtmlDecodable;

public class CommentReplyItem extends JsonBase implements HtmlDecodable {
    public long id;
    public long cid;
    public long createTimeMillis; //创建时间
    public String replyUserId; //被回复用户的id
    public String replyAvatar; //被回复用户的头像
    public String replyNick; //被回复用户的昵称
    public String replyContent; //回复的相关的评论文本
    public String userId; //发出评论的用户的id
    public String avatar; //发出评论的用户的头像
    public String nick; //发出评论的用户的名字
    public String content; //评论或回复的文本
    public String videoId; //所评论的视频的id
    public String cover; //所评论的视频的封面图url
    public String title;
    public int linkType;
    public String link;
    public int linkStructType;


    @Override
    public void decodeHtmlText() {
        // Only the two nicknames, the two texts and the title are converted, while ids, avatars,
        // cover, link and time stay as received.
        nick = FormatUtils.toDisplayText(nick);
        content = FormatUtils.toDisplayText(content);
        replyNick = FormatUtils.toDisplayText(replyNick);
        replyContent = FormatUtils.toDisplayText(replyContent);
        title = FormatUtils.toDisplayText(title);
    }

    @Override
    public Object[] getWrapHtmlParasites() {
        return null;
    }
}
