/*
 * Follower that shows an icon on a host node and is attached to that node as both host and parent.
 * It starts with the problem.png image and the small label font, and a non-null image name
 * replaces that default image.
 */
package bb.app.m2.sch;

import calralia.Follower;
import calralia.Node;

public class IconFollowerElement extends Follower {

    public IconFollowerElement(String image) {
        this(null, image);
    }

    public IconFollowerElement(Node node) {
        this(node, null);
    }

    public IconFollowerElement(Node node, String image) {
        this.setHost(node);
        this.setParent(node);
        init();
        // 设置图标
        if (image != null) {
            this.setImage(SchUtil.getImageURL(image));
        }
    }

    private void init() {
        this.setImage(SchUtil.getImageURL("problem.png"));
        this.putBorderVisible(false);
        this.putLabelFont(SchUtil.FONT_SMALL);
        this.putAlarmBalloonTextFont(this.getLabelFont());
    }
}
