package telvelia.mvaas.app.retrofit.response.vivocloudBi;

import telvelia.mvaas.app.retrofit.response.BaseResponse;

/**
 * The portal's answer to posted usage (BI) data: its Status only.
 */
public class BiResponse extends BaseResponse {
}
