package com.quameto.bean.api;

/**
 * Reply of the bbs jkq/index call for the community tab. Its only reader checks the code; the
 * payload is kept as parsed, untyped.
 */
public class ApiShequDownload extends ApiBase<Object> {
}
