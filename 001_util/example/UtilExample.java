import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;
import com.jallevel.schematron.support.util.DateUtil;
import com.jallevel.schematron.support.util.StringUtil;
import com.jallevel.schematron.support.util.ValueUtil;
import com.jallevel.schematron.support.util.ops.ADD;
import com.jallevel.schematron.support.util.ops.GT;

/**
 * A caller's part, as generated validator code plays it: it hands in its own nodes and calls a
 * date function, a string function and an operator.
 */
public class UtilExample {

	/** The caller's own node: here a named value from a submission. */
	static class ValueNode implements Node {
		private final String text;

		ValueNode(String text) {
			this.text = text;
		}

		public String stringValue() {
			return text;
		}
	}

	public static void main(String[] args) {
		NodeList<Node> paymentDates = new NodeList<Node>();
		paymentDates.add(new ValueNode("2024-01-31"));
		NodeList<Node> amounts = new NodeList<Node>();
		amounts.add(new ValueNode("120.50"));
		amounts.add(new ValueNode("79.50"));

		String first = ValueUtil.asString(paymentDates);
		System.out.println("payment date                 " + first);
		System.out.println("plus P1M                     " + DateUtil.add(paymentDates, "P1M"));
		System.out.println("days to 2024-04-05           " + DateUtil.difference(first, "2024-04-05"));
		System.out.println("normalize-space              '" + StringUtil.normalizeSpace("  PAYE   ref \t 123/AB ") + "'");
		System.out.println("substring-before             " + StringUtil.before("123/AB", "/"));
		System.out.println("first amount + 10            " + ADD.instance().op(amounts, 10L));
		System.out.println("any amount > 100             " + GT.op().compare(amounts, 100.0));
	}
}
