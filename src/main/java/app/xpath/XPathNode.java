/*
 * Joins the node-test and boolean-expression visitor interfaces into one type with no members of
 * its own.
 */
package app.xpath;

import com.hp.hpl.sparta.xpath.BooleanExprVisitor;
import com.hp.hpl.sparta.xpath.NodeTestVisitor;

public interface XPathNode extends NodeTestVisitor, BooleanExprVisitor {

}
