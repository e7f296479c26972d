// Stand-in for the SVGA animation player (com.opensource.svgaplayer): a parsed animation. It does no
// real media work; it holds no frames, only the source it was made from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
