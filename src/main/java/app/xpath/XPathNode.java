package app.xpath;

import com.hp.hpl.sparta.xpath.l_2;
import com.hp.hpl.sparta.xpath.p_2;

/**
 * Combines the two sparta xpath interfaces into one type.
 */
public interface XPathNode extends p_2, l_2 {

}
