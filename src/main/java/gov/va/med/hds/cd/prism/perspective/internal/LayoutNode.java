/*
 * Holds the size hints shared by every layout node: a flex weight, a fixed height and width, their
 * minimum and maximum bounds, and a link to the parent container. A value of -1 means the hint is
 * unset, and PerspectiveFactory skips unset hints when it sizes Swing components. The fixed-size
 * setters clamp into whatever bounds are already stored, so bounds must be set first for the clamp
 * to take effect.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

public abstract class LayoutNode implements ILayoutNode {

    private IContainerNode parent;
    /**
     * Flex is a relative share of spare space. The default of 0 takes no share, and setFlex
     * rejects negative values.
     */
    private int flex = 0;
    private int height = -1;
    private int minHeight = -1;
    private int maxHeight = -1;

    private int width = -1;
    private int minWidth = -1;
    private int maxWidth = -1;

    public LayoutNode() {
        super();
    }

    public int getFlex() {
        return flex;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public IContainerNode getParent() {
        return parent;
    }

    public int getWidth() {
        return width;
    }

    /**
     * -1 is the base value here; a subclass may return another value.
     */
    public int getOrientation() {
        return -1;
    }

    public int getAlign() {
        return -1;
    }

    public void setFlex(int flex) {
        if (flex < 0) {
            throw new IllegalArgumentException();
        }
        this.flex = flex;
    }

    /**
     * Clamps the height to the stored bounds and ignores any bound that is unset (-1). For
     * example, with min 50 and max 200, a request of 300 stores 200 and a request of 10 stores 50.
     */
    public void setHeight(int height) {
        if (getMinHeight() != -1) {
            if (height < getMinHeight()) {
                height = getMinHeight();
            }
        }
        if (getMaxHeight() != -1) {
            if (height > getMaxHeight()) {
                height = getMaxHeight();
            }
        }
        this.height = height;
    }

    public void setMaxHeight(int maxHeight) {
        if (flex < 0) {
            throw new IllegalArgumentException();
        }
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        if (flex < 0) {
            throw new IllegalArgumentException();
        }
        this.maxWidth = maxWidth;
    }

    /**
     * Rejects a negative minimum. When a maximum is set, it also rejects any minimum that is not
     * below it: with max 100, a min of 100 throws.
     */
    public void setMinHeight(int minHeight) {
        if (minHeight < 0) {
            throw new IllegalArgumentException();
        }
        if (getMaxHeight() != -1) {
            if (minHeight >= getMaxHeight()) {
                throw new IllegalArgumentException();
            }
        }
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        if (getMaxWidth() != -1) {
            if (minWidth >= getMaxWidth()) {
                throw new IllegalArgumentException();
            }
        }
        this.minWidth = minWidth;
    }

    public void setParent(IContainerNode parent) {
        this.parent = parent;
    }

    public void setWidth(int width) {
        if (getMinWidth() != -1) {
            if (width < getMinWidth()) {
                width = getMinWidth();
            }
        }
        if (getMaxWidth() != -1) {
            if (width > getMaxWidth()) {
                width = getMaxWidth();
            }
        }
        this.width = width;
    }
}
