// Stand-in for the app's server (outside code): the REST API of webservices.APIService under
// /api/v1/ on this machine, keeping its users, tokens and OTPs in memory. The mail service is the
// stand-in part: the mail with the OTP is written to this program's log (stdout).
// Start: node stubs/server.js PORT   (prints "listening on PORT" when ready)
'use strict';
const http = require('http');
const crypto = require('crypto');

const users = [];          // {full_name, username, email, password, token, connect_id, conneet_pass}
const otps = new Map();    // email -> OTP

function digits(n) {
  let s = String(crypto.randomInt(1, 10));
  while (s.length < n) s += crypto.randomInt(0, 10);
  return s;
}

function userData(u) {
  return {token: u.token, connect_id: u.connect_id, conneet_pass: u.conneet_pass, full_name: u.full_name};
}

function byEmail(email) {
  return users.find(u => u.email.toLowerCase() === String(email || '').toLowerCase());
}

function byToken(req) {
  const token = req.headers.authorization;
  return users.find(u => u.token === token);
}

// Each route answers [status, body]; an error body is {"errors":[{"msg":...}]}.
const error = (status, msg) => [status, {errors: [{msg}]}];
const routes = {
  'POST register': (b) => {
    if (!b.full_name || !b.username || !b.email || !b.password) return error(422, 'All fields are required.');
    if (users.some(u => u.username.toLowerCase() === b.username.toLowerCase())) return error(422, 'Username already used.');
    if (byEmail(b.email)) return error(422, 'Email already used.');
    const u = {full_name: b.full_name, username: b.username, email: b.email, password: b.password,
      token: crypto.randomBytes(24).toString('hex'), connect_id: digits(9), conneet_pass: digits(4)};
    users.push(u);
    return [200, userData(u)];
  },
  'POST login': (b) => {
    const u = byEmail(b.email);
    if (!u) return error(401, 'Email is not registered.');
    if (u.password !== b.password) return error(401, 'Invalid password.');
    return [200, userData(u)];
  },
  'POST forgot-password': (b) => {
    const u = byEmail(b.email);
    if (!u) return error(404, 'Email is not registered.');
    const otp = digits(6);
    otps.set(u.email, otp);
    console.log(`MAIL to ${u.email}: your OTP is ${otp}`);
    return [200, 'OTP sent to your mail'];
  },
  'POST validate-otp': (b) => {
    const u = byEmail(b.email);
    return [200, String(!!u && otps.get(u.email) === String(b.otp))];
  },
  'POST reset-password': (b) => {
    const u = byEmail(b.email);
    if (!u || otps.get(u.email) !== String(b.otp)) return error(422, 'Invalid OTP.');
    if (!b.password) return error(422, 'Password is required.');
    u.password = b.password;
    otps.delete(u.email);
    return [200, userData(u)];
  },
  'POST update-connection-password': (b, req) => {
    const u = byToken(req);
    if (!u) return error(401, 'Unauthorized.');
    if (!/^([0-9]{4}|(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6})$/.test(b.conneet_pass || '')) return error(422, 'Invalid connection password.');
    u.conneet_pass = b.conneet_pass;
    return [200, userData(u)];
  },
};

const server = http.createServer((req, res) => {
  let raw = '';
  req.on('data', chunk => raw += chunk);
  req.on('end', () => {
    const path = req.url.split('?')[0].replace(/^\/api\/v1\//, '');
    const route = routes[`${req.method} ${path}`];
    let status = 404, body = {errors: [{msg: 'Not found.'}]};
    if (route) {
      let json = {};
      try { json = raw ? JSON.parse(raw) : {}; } catch (e) { json = {}; }
      [status, body] = route(json, req);
    }
    console.log(`${req.method} ${req.url} -> ${status}`);
    res.writeHead(status, {'Content-Type': typeof body === 'string' ? 'text/plain' : 'application/json'});
    res.end(typeof body === 'string' ? body : JSON.stringify(body));
  });
});

const port = Number(process.argv[2] || process.env.PORT || 3000);
server.listen(port, '127.0.0.1', () => console.log(`listening on ${port}`));
module.exports = {server};
