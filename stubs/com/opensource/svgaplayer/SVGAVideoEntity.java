// Stand-in for SVGAPlayer's SVGAVideoEntity: a decoded SVGA animation. The stand-in parser decodes none.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
