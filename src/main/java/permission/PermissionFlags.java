/*
 * Holds four nullable Boolean content permissions, set together by the constructor and read
 * through getters. The fields are public, so they can also change directly, and null stays
 * distinct from false.
 */
package permission;

/**
 * 内容权限标记
 */
public class PermissionFlags {
    public Boolean canComment;
    public Boolean canShare;

    public Boolean canLike;
    public Boolean canDownload;

    public PermissionFlags(Boolean canComment, Boolean canShare, Boolean canLike, Boolean canDownload) {
        this.canComment = canComment;
        this.canShare = canShare;
        this.canLike = canLike;
        this.canDownload = canDownload;
    }

    public Boolean getCanLike() {
        return canLike;
    }

    public Boolean getCanComment() {
        return canComment;
    }

    public Boolean getCanShare() {
        return canShare;
    }

    public Boolean getCanDownload() {
        return canDownload;
    }
}
