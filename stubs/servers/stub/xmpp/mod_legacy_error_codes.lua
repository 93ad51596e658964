-- Part of the harness that runs Debian's prosody as the app's XMPP server (stub.xmpp.XmppServer):
-- a prosody module that adds the legacy numeric code (XEP-0086) to each error sent to a client,
-- as the app's Smack 3.2.1 client reads it (XMPPError.getCode(): 401/403 = wrong account or password).
module:set_global();

local st = require "util.stanza";
local filters = require "util.filters";

local codes = {
	["bad-request"] = "400", ["conflict"] = "409", ["feature-not-implemented"] = "501",
	["forbidden"] = "403", ["gone"] = "302", ["internal-server-error"] = "500",
	["item-not-found"] = "404", ["jid-malformed"] = "400", ["not-acceptable"] = "406",
	["not-allowed"] = "405", ["not-authorized"] = "401", ["payment-required"] = "402",
	["recipient-unavailable"] = "404", ["redirect"] = "302", ["registration-required"] = "407",
	["remote-server-not-found"] = "404", ["remote-server-timeout"] = "504",
	["resource-constraint"] = "500", ["service-unavailable"] = "503",
	["subscription-required"] = "407", ["undefined-condition"] = "500",
	["unexpected-request"] = "400",
};

local function add_code(stanza)
	if st.is_stanza(stanza) and stanza.attr.type == "error" then
		local error = stanza:get_child("error");
		if error and not error.attr.code then
			local condition = error:get_child(nil, "urn:ietf:params:xml:ns:xmpp-stanzas");
			local code = condition and codes[condition.name];
			if code then
				stanza = st.clone(stanza);
				stanza:get_child("error").attr.code = code;
			end
		end
	end
	return stanza;
end

local function on_session(session)
	if session.type == "c2s_unauthed" or session.type == "c2s" then
		filters.add_filter(session, "stanzas/out", add_code);
	end
end

filters.add_filter_hook(on_session);

function module.unload()
	filters.remove_filter_hook(on_session);
end
