/*
 * Adds four getters for the content edges to ScrollCallback, so a single implementer reports both
 * its scroll progress and where its content sits.
 */
package pager;

/**
 * 内容边界接口。
 */
public interface ContentBounds extends ScrollCallback {

    int getContentTop();

    int getContentBottom();

    int getContentLeft();

    int getContentRight();
}
