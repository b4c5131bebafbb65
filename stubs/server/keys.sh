#!/bin/sh
# Stand-in for the company server's real TLS certificate: makes a self-signed one for the stand-in
# (CompanyServer.java) naming the five host names the app uses, and a trust store holding it for the
# JVMs that run the app (-Djavax.net.ssl.trustStore=<stateDir>/trust.p12, PKCS12, password changeit).
# Usage: keys.sh <stateDir>   (idempotent: keeps an existing server.p12 and trust.p12)
set -e
dir="${1:?usage: keys.sh <stateDir>}"
mkdir -p "$dir"
if [ ! -f "$dir/server.p12" ]; then
  rm -f "$dir/trust.p12"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=app.example" \
    -ext "SAN=dns:app.example,dns:api.example,dns:service-host.example,dns:s.sheet-service.example,dns:service.example" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$dir/trust.p12" ]; then
  keytool -exportcert -alias server -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit \
    -rfc -file "$dir/server.crt"
  keytool -importcert -noprompt -alias server -file "$dir/server.crt" \
    -storetype PKCS12 -keystore "$dir/trust.p12" -storepass changeit
fi
