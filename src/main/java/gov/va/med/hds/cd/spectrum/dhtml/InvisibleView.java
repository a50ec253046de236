package gov.va.med.hds.cd.spectrum.dhtml;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A view that takes no space and paints nothing, for hidden tags and comments.
 */
public class InvisibleView extends View {

	/**
	 * @param elem the element the view stands for
	 */
	public InvisibleView(Element elem) {
		super(elem);
	}

	/**
	 * @return 0 along both axes
	 */
	public float getPreferredSpan(int axis) {
		return 0;
	}

	/**
	 * @return 0 along both axes
	 */
	public float getMinimumSpan(int axis) {
		return 0;
	}

	/**
	 * @return 0 along both axes
	 */
	public float getMaximumSpan(int axis) {
		return 0;
	}

	/**
	 * Paints nothing.
	 */
	public void paint(Graphics g, Shape allocation) {
	}

	/**
	 * Maps every position to the start of the allocation, with no width.
	 */
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		java.awt.Rectangle r = a.getBounds();
		return new java.awt.Rectangle(r.x, r.y, 0, 0);
	}

	/**
	 * Maps every point to the start of the element.
	 */
	public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn) {
		if (biasReturn != null && biasReturn.length > 0) {
			biasReturn[0] = Position.Bias.Forward;
		}
		return getStartOffset();
	}

	/**
	 * @return false: the view is never shown
	 */
	public boolean isVisible() {
		return false;
	}
}
